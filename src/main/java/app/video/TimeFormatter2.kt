/*
 * Turns a millisecond time into mm:ss, or hh:mm:ss from one hour up, dropping partial seconds;
 * 65000 gives 01:05 and 3725000 gives 01:02:05.
 */
package app.video

object TimeFormatter2 {
    fun formatTime(timeMs: Long): String {
        // 格式化时间显示
        return formatDuration(timeMs)
    }

    private fun formatDuration(milliseconds: Long): String {
        val seconds = milliseconds / 1000
        val minutes = seconds / 60
        val hours = minutes / 60

        val displaySeconds = seconds % 60
        val displayMinutes = minutes % 60

        return if (hours != 0L) {
            "%02d:%02d:%02d".format(hours, displayMinutes, displaySeconds)
        } else {
            "%02d:%02d".format(displayMinutes, displaySeconds)
        }
    }
}
