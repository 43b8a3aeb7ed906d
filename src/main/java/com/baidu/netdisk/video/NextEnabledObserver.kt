/*
 * Enables the next button only while the current index is before the last entry, so index 4 of 5
 * disables it; null changes nothing.
 */
package com.baidu.netdisk.video

import android.widget.ImageView
import androidx.lifecycle.Observer
import playerinfo.VideoPlayListInfo

class NextEnabledObserver(private val playNext: ImageView) : Observer<VideoPlayListInfo?> {
    override fun onChanged(info: VideoPlayListInfo?) {
        if (info == null) {
            return
        }
        playNext.isEnabled = info.currentIndex < info.dataList.size - 1
    }
}
