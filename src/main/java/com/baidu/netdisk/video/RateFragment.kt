/*
 * Offers five play rates as rows such as "1.25X" and writes the tapped rate into playRate.
 * playRate is also the observed source, so a tap redraws the list with the new mark.
 */
package com.baidu.netdisk.video

import player.viewmodel.VideoPlayerViewModel

/** The right bar's list of play rates. */
class RateFragment : RightBarListFragment() {
    override fun source(viewModel: VideoPlayerViewModel) = viewModel.playRate

    override fun rows(viewModel: VideoPlayerViewModel) = RATES.map { "${it}X" }

    /**
     * indexOf gives -1 for a rate not in RATES, and then no row is marked.
     */
    override fun chosen(viewModel: VideoPlayerViewModel) = RATES.indexOf(viewModel.playRate.value)

    override fun choose(viewModel: VideoPlayerViewModel, index: Int) {
        viewModel.playRate.value = RATES[index]
    }

    companion object {
        private val RATES = listOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    }
}
