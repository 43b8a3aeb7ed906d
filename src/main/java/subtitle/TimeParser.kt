package subtitle

/**
 * Reads a time written in the given pattern into milliseconds: parse("hh:mm:ss,ms", "00:01:02,500")
 * gives 62500. Fields are split at ':', ',' and '.'; null when the text does not fit the pattern.
 */
object TimeParser {
    fun parse(format: String, time: String): Long? {
        val names = format.split(':', ',', '.')
        val values = time.trim().split(':', ',', '.')
        if (names.size != values.size) return null
        var ms = 0L
        for ((name, value) in names.zip(values)) {
            val v = value.trim().toLongOrNull() ?: return null
            ms += when (name) {
                "hh" -> v * 3_600_000
                "mm" -> v * 60_000
                "ss" -> v * 1000
                "ms" -> v
                else -> return null
            }
        }
        return ms
    }
}
