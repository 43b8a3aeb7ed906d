package utils

import android.graphics.Bitmap

/** Shrinks a bitmap to fit within maxWidth × maxHeight, keeping its proportions; a small one stays. */
object ImageScaler {
    fun scale(bitmap: Bitmap?, maxWidth: Int, maxHeight: Int): Bitmap? {
        if (bitmap == null) return null
        val factor = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (factor >= 1f) return bitmap
        return Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * factor).toInt().coerceAtLeast(1), (bitmap.height * factor).toInt().coerceAtLeast(1), true
        )
    }
}
