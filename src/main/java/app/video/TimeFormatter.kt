/*
 * Formats millisecond durations as mm:ss below one hour and hh:mm:ss from one hour up.
 */
package app.video

fun Long.formatDuration(): String {
    return formatTimeMillis()
}

/**
 * 返回毫秒数对应的时:分:秒格式
 * 1000 => 00:01
 * 10000 => 00:10
 * 100000 => 01:40
 * 1000000 => 16:40
 */
private fun Long.formatTimeMillis(): String {
    // Integer division drops partial seconds: 1999 gives 00:01.
    val seconds = this / 1000
    val minutes = seconds / 60
    val hours = minutes / 60

    val min = minutes % 60
    val sec = seconds % 60

    if (hours == 0L) {
        return String.format("%02d:%02d", min, sec)
    }
    return String.format("%02d:%02d:%02d", hours, min, sec)
}
