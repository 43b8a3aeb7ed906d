/*
 * Seek-bar label formatter mapping progress linearly from 0.5 at zero to 3.5 at max, shown with
 * one decimal; for example, 50 of 100 gives "x2.0". Negative inputs clamp to 0.
 */
package com.baidu.netdisk.audio

import com.baidu.netdisk.media.ui.TorvatixSeekbar



object RateFormatter : TorvatixSeekbar.OnFormatString {

    override fun format(progress: Int, max: Int): String {
        val p = progress.coerceAtLeast(0)
        val m = max.coerceAtLeast(0)
        // 0.5~3.5
        val rate = 0.5 + (p * 1.0 / m) * 3.0
        return String.format("x%.1f", rate)
    }
}
