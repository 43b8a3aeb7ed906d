/*
 * Formats a position and length in seconds as "mm:ss/mm:ss", switching both sides to "hh:mm:ss"
 * once the length reaches 3600. For example, 153 of 253 gives "02:33/04:13". The short form drops
 * hours, and it is used only while the length is under an hour.
 */
package com.baidu.netdisk.audio

import com.baidu.netdisk.media.ui.TorvatixSeekbar



object TimeFormatter : TorvatixSeekbar.OnFormatString {

    override fun format(progress: Int, max: Int): String {
        // 00:02:33/00:04:13
        val p = progress.coerceAtLeast(0)
        val m = max.coerceAtLeast(0)
        // 时
        val h = m / 3600
        return if (h != 0) {
            String.format("%02d:%02d:%02d/%02d:%02d:%02d", p / 3600, p % 3600 / 60, p % 60, h, m % 3600 / 60, m % 60)
        } else {
            String.format("%02d:%02d/%02d:%02d", p % 3600 / 60, p % 60, m % 3600 / 60, m % 60)
        }
    }
}
