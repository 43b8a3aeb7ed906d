package com.baidu.netdisk.video

import com.torvatix.video.R
import player.viewmodel.VideoPlayerViewModel
import playerinfo.SubtitleListInfo

/** The right bar's list of the video's subtitle tracks, after a first row that turns them off. */
class SubtitleListFragment : RightBarListFragment() {
    override fun source(viewModel: VideoPlayerViewModel) = viewModel.subtitleListInfo

    override fun rows(viewModel: VideoPlayerViewModel) =
        listOf(getString(R.string.video_subtitle_off)) + viewModel.subtitleListInfo.value?.subtitleList.orEmpty().map { it.title }

    override fun chosen(viewModel: VideoPlayerViewModel) = (viewModel.subtitleListInfo.value?.index ?: -1) + 1

    override fun choose(viewModel: VideoPlayerViewModel, index: Int) {
        viewModel.subtitleListInfo.value = SubtitleListInfo(index - 1, viewModel.subtitleListInfo.value?.subtitleList)
    }
}
