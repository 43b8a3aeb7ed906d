/*
 * Runs on the timer's background thread on each tick and posts the player's position and duration
 * together as one progress value.
 */
package com.baidu.netdisk.audio

import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import player.viewmodel.PlaybackViewModel
import playerinfo.PlayProgress
import java.util.TimerTask

class PlaybackProgressTask(
        private val viewModel: PlaybackViewModel,
        private val player: TorvatixMediaPlayer
) : TimerTask() {

    override fun run() {
        viewModel.process.postValue(PlayProgress(player.getCurrentPosition(), player.getDuration()))
    }

}
