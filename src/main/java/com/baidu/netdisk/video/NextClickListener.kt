/*
 * On a click, requests the next playlist entry by publishing a rebuilt playlist value whose target
 * index is one past the current index; an unset value does nothing.
 */
package com.baidu.netdisk.video

import android.view.View
import player.viewmodel.VideoPlayerViewModel
import playerinfo.VideoPlayListInfo
import videoplaylist.VideoPlaylistItemInfo

class NextClickListener(private val viewModel: VideoPlayerViewModel) : View.OnClickListener {
    override fun onClick(view: View) {
        val info = viewModel.videoPlayListInfo.value ?: return
        val targetIndex = info.currentIndex + 1
        // Example: with currentIndex 2, only the item at index 3 gets true as its first argument,
        // and every other item gets false.
        val list = info.dataList.mapIndexed { index, item ->
            VideoPlaylistItemInfo(
                targetIndex == index,
                item.fileName,
                item.coverUrl,
                item.mediaInfo,
            )
        }
        viewModel.videoPlayListInfo.value = VideoPlayListInfo(info.currentIndex, targetIndex, list)
    }
}
