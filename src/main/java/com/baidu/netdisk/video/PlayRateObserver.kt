/*
 * Passes each non-null play rate from the LiveData to the player and ignores null values.
 */
package com.baidu.netdisk.video

import androidx.lifecycle.Observer
import com.baidu.netdisk.mediacore.TorvatixMediaPlayer

class PlayRateObserver(private val player: TorvatixMediaPlayer) : Observer<Float?> {
    override fun onChanged(info: Float?) {
        info ?: return
        player.setPlayRate(info)
    }
}
