/*
 * Toggles the rate bar's visibility, first placing its thumb at the current rate using the inverse
 * of the 0.5–3.5 mapping.
 */
package com.baidu.netdisk.audio

import android.view.View

import com.baidu.netdisk.media.ui.TorvatixSeekbar

import player.viewmodel.PlaybackViewModel

class RateButtonListener(private val viewModel: PlaybackViewModel, private val rateSeekBar: TorvatixSeekbar) : View.OnClickListener {

    override fun onClick(v: View) {
        val rate = viewModel.playRate.value ?: return
        // 初始化rateSeekBar的值
        rateSeekBar.setProgress(((rate - 0.5f) / 3.0f * (rateSeekBar.getMax())).toInt())
        rateSeekBar.setVisibility(if (rateSeekBar.getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE)
    }
}
