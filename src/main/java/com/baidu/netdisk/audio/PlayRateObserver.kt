/*
 * Applies each non-null play rate it receives to the player; a null value is ignored.
 */
package com.baidu.netdisk.audio

import androidx.lifecycle.Observer
import com.baidu.netdisk.mediacore.TorvatixMediaPlayer

class PlayRateObserver(private val torvatixMediaPlayer: TorvatixMediaPlayer) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        val playRate = t as Float? ?: return
        torvatixMediaPlayer.setPlayRate(playRate)
    }

}
