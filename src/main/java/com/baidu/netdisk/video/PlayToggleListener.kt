/*
 * On every click, writes true to touchPlayOrPause; nothing here resets it.
 */
package com.baidu.netdisk.video

import android.view.View
import player.viewmodel.VideoPlayerViewModel

class PlayToggleListener(private val viewModel: VideoPlayerViewModel) : View.OnClickListener {
    override fun onClick(view: View) {
        viewModel.touchPlayOrPause.value = true
    }
}
