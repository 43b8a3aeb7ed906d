package com.baidu.netdisk.audio

import com.baidu.netdisk.media.ui.CustomSeekBar

import util.RangeUtils

object RateFormatter : CustomSeekBar.OnFormatString {

    override fun format(progress: Int, max: Int): String {
        val p = RangeUtils.max(0, progress)
        val m = RangeUtils.max(0, max)
        // 0.5~3.5
        val rate = 0.5 + (p * 1.0 / m) * 3.0
        return String.format("x%.1f", rate)
    }
}
