/*
 * Keeps the play button's icon in step with the play state. PLAY shows the stop selector, any
 * other non-null state shows the play selector, and null leaves the icon unchanged.
 */
package com.baidu.netdisk.audio

import android.widget.ImageView

import androidx.lifecycle.Observer

import com.torvatix.video.R
import com.baidu.netdisk.media.model.PlayState

class PlayStateObserver(private val playButton: ImageView) : Observer<PlayState?> {

    override fun onChanged(state: PlayState?) {
        if (state == null) {
            return
        }
        val stateRes = if (state == PlayState.PLAY) {
            R.drawable.audio_stop_selector
        } else {
            R.drawable.audio_play_selector
        }
        playButton.setImageResource(stateRes)
    }
}
