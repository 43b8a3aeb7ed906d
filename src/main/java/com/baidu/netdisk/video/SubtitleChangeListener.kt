package com.baidu.netdisk.video

import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import com.baidu.vast.IPlayer
import player.viewmodel.VideoPlayerViewModel

/**
 * initView registers a new instance for each video that startVideo begins.
 */
class SubtitleChangeListener(private val viewModel: VideoPlayerViewModel,
                             private val player: TorvatixMediaPlayer) : IPlayer.IChangeSubtitleListListener
