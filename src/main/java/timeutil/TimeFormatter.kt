/*
 * Formats a millisecond duration as mm:ss, or as hh:mm:ss once it reaches an hour, dropping
 * leftover milliseconds; for example 3,725,000 ms gives 01:02:05.
 */
package timeutil

object TimeFormatter {


    @JvmStatic
    fun formatDuration(millis: Long): String {
        val totalSeconds = millis / 1000
        val s = totalSeconds % 60                         // 秒
        val m = (totalSeconds / 60) % 60                  // 分
        val h = (totalSeconds / 3600)                     // 时

        return if (h == 0L) {
            String.format("%02d:%02d", m, s)
        } else {
            String.format("%02d:%02d:%02d", h, m, s)
        }
    }

}
