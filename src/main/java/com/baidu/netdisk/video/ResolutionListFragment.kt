/*
 * Lists the names of the resolutions in resolutionInfo and marks curResolution. With no info the
 * rows are empty and chosen is -1, so nothing is marked.
 */
package com.baidu.netdisk.video

import player.viewmodel.VideoPlayerViewModel
import playerinfo.ResolutionInfo

/** The right bar's list of the resolutions the video is offered at. */
class ResolutionListFragment : RightBarListFragment() {
    override fun source(viewModel: VideoPlayerViewModel) = viewModel.resolutionInfo

    override fun rows(viewModel: VideoPlayerViewModel) = viewModel.resolutionInfo.value?.resolutionList.orEmpty().map { it.name }

    override fun chosen(viewModel: VideoPlayerViewModel): Int {
        val info = viewModel.resolutionInfo.value ?: return -1
        return info.resolutionList.orEmpty().indexOf(info.curResolution)
    }

    override fun choose(viewModel: VideoPlayerViewModel, index: Int) {
        val list = viewModel.resolutionInfo.value?.resolutionList ?: return
        // Replaces the whole ResolutionInfo, with the tapped entry as current and the same list,
        // so the observer of resolutionInfo sees a new value and redraws the rows.
        viewModel.resolutionInfo.value = ResolutionInfo(list[index], list)
    }
}
