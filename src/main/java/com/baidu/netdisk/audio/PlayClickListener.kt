/*
 * Click handler that signals a play-or-pause request by setting touchPlayOrPause to true; it never
 * reads the current play state.
 */
package com.baidu.netdisk.audio

import android.view.View

import player.viewmodel.PlaybackViewModel

class PlayClickListener(private val viewModel: PlaybackViewModel) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.touchPlayOrPause.value = true
    }
}
