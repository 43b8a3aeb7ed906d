package app.ui

import android.graphics.Color
import graphics.ColorHelper
import ranges.RangeUtils

fun String.parseColorWithAlpha(alpha: Float): Int {
    val color = Color.parseColor(this)
    return color.applyAlpha(alpha)
}

fun Int.applyAlpha(alpha: Float): Int {
    // Alpha outside 0..1 is clamped, then truncated; e.g. 0.5 gives 127.
    val a = (RangeUtils.clamp(alpha, 0f, 1f) * 255).toInt()
    return ColorHelper.withAlpha(this, a)
}
