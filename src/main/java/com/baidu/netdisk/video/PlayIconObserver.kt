/*
 * Sets the play button image from the play state: the pause drawable while the state is PLAY, the
 * play drawable for any other state, and nothing on null.
 */
package com.baidu.netdisk.video

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.torvatix.video.R
import com.baidu.netdisk.media.model.PlayState

class PlayIconObserver(private val playIcon: ImageView) : Observer<PlayState?> {
    override fun onChanged(state: PlayState?) {
        if (state == null) {
            return
        }
        val icon = if (state == PlayState.PLAY) {
            R.drawable.pause
        } else {
            R.drawable.play
        }
        playIcon.setImageResource(icon)
    }
}
