/*
 * Reads the player's current position and duration and posts them as a PlayProgress. It uses
 * postValue because a TimerTask runs on the Timer's background thread.
 */
package com.baidu.netdisk.video

import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import player.viewmodel.VideoPlayerViewModel
import playerinfo.PlayProgress
import java.util.TimerTask

class ProgressTimerTask(private val viewModel: VideoPlayerViewModel,
                        private val player: TorvatixMediaPlayer) : TimerTask() {
    override fun run() {
        viewModel.process.postValue(PlayProgress(player.getCurrentPosition(), player.getDuration()))
    }
}
