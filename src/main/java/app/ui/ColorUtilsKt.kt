/*
 * Parses a colour string and replaces its alpha with a fraction clamped to 0..1, so 0.5 gives
 * alpha 127.
 */
package app.ui

import android.graphics.Color
import androidx.core.graphics.ColorUtils

fun String.parseColorWithAlpha(alpha: Float): Int {
    val color = Color.parseColor(this)
    return color.applyAlpha(alpha)
}

fun Int.applyAlpha(alpha: Float): Int {
    val a = (alpha.coerceIn(0f, 1f) * 255).toInt()
    return ColorUtils.setAlphaComponent(this, a)
}
