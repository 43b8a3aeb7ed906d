package com.baidu.netdisk.audio

import android.animation.ObjectAnimator
import androidx.lifecycle.Observer
import com.baidu.netdisk.media.model.PlayState

class FilmRotationObserver(private val animator: ObjectAnimator) : Observer<Any?> {

    override fun onChanged(item: Any?) {
        // STOP and PAUSE both pause the spin; a null state leaves the animation as it is.
        val value = item as PlayState? ?: return
        if (value == PlayState.PLAY) {
            animator.resume()
        } else {
            animator.pause()
        }
    }

}
