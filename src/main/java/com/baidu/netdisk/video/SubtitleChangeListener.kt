package com.baidu.netdisk.video

import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import com.baidu.vast.IPlayer
import player.viewmodel.VideoPlayerViewModel

import playerinfo.SubtitleListInfo

/**
 * initView registers a new instance for each video that startVideo begins. When the player knows
 * the video's subtitle tracks it offers them, none chosen.
 */
class SubtitleChangeListener(private val viewModel: VideoPlayerViewModel,
                             private val player: TorvatixMediaPlayer) : IPlayer.IChangeSubtitleListListener {
    override fun onChangeSubtitleList() {
        viewModel.subtitleListInfo.value = SubtitleListInfo(-1, player.getSubtitleList())
    }
}
