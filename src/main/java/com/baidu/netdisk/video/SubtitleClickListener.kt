/*
 * On a click, sets the view model's show state to IS_SHOW_SUBTITLE_LIST, whatever view was
 * clicked.
 */
package com.baidu.netdisk.video

import android.view.View
import com.baidu.netdisk.media.model.PlayerOption
import player.viewmodel.VideoPlayerViewModel

class SubtitleClickListener(private val viewModel: VideoPlayerViewModel) : View.OnClickListener {
    override fun onClick(view: View) {
        viewModel.videoShowState.value = PlayerOption.IS_SHOW_SUBTITLE_LIST
    }
}
