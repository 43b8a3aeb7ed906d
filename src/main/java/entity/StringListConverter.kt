package entity

import androidx.room.TypeConverter

/**
 * Stores hit ranges as the text the server sends them in: "0-18,25-36" (closed bounds).
 */
class StringListConverter {

    @TypeConverter
    fun fromList(value: List<Pair<Int, Int>>): String =
        value.joinToString(",") { "${it.first}-${it.second}" }

    /**
     * Text that is not a list of "start-end" pairs throws, as a corrupt row should.
     */
    @TypeConverter
    fun toList(value: String): List<Pair<Int, Int>> {
        if (value.isBlank()) return emptyList()
        return value.split(",").map { range ->
            val (start, end) = range.split("-").map { it.trim().toInt() }
            start to end
        }
    }
}
