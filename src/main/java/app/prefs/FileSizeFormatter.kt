package app.prefs

import java.util.Locale

/** A byte count as people read it, in steps of 1024: format(1536, 1) gives "1.5 KB". */
object FileSizeFormatter {
    fun format(size: Long, decimals: Int): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$size B" else String.format(Locale.US, "%.${decimals}f %s", value, units[unit])
    }
}
