/*
 * Gives today's date in the system default zone, also as a year-month-day string.
 */
package app.data

import java.time.LocalDate
import java.time.format.DateTimeFormatter

object DateUtils {
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    fun today(): LocalDate = LocalDate.now()
    fun todayString(): String = today().format(formatter)
}
