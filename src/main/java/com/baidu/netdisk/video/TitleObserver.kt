/*
 * Writes the file name of the playlist's current entry into the video_title text view found under
 * the given root.
 */
package com.baidu.netdisk.video

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.torvatix.video.R
import playerinfo.VideoPlayListInfo

class TitleObserver(private val view: View) : Observer<VideoPlayListInfo?> {

    override fun onChanged(videoPlayListInfo: VideoPlayListInfo?) {
        videoPlayListInfo ?: return
        val currentIndex = videoPlayListInfo.currentIndex
        // A negative index, such as -1, means there is no current entry, so the previous title
        // stays on screen.
        if (currentIndex >= 0) {
            val dataInfo = videoPlayListInfo.dataList[currentIndex]
            val titleView = view.findViewById<TextView>(R.id.video_title)
            titleView.text = dataInfo.fileName
        }
    }
}
