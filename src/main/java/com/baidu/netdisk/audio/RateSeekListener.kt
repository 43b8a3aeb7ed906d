/*
 * Live-updates the rate button text while the bar moves. When the drag ends, it hides the bar and
 * commits the rate to the view model, using the same 0.5–3.5 mapping as RateFormatter.
 */
package com.baidu.netdisk.audio

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import player.viewmodel.PlaybackViewModel

class RateSeekListener(private val rateButton: TextView, private val viewModel: PlaybackViewModel) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar ?: return
        // 0.5~3.5
        val rate = 0.5 + (progress * 1.0 / seekBar.max) * 3.0
        rateButton.text = String.format("x%.1f", rate)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar ?: return
        seekBar.visibility = View.GONE
        // Only the end of a drag writes playRate, so intermediate positions change the label but
        // not the stored rate; progress 25 of 100 gives 1.25f.
        viewModel.playRate.value = (seekBar.progress * 1.0 / seekBar.max * 3.0).toFloat() + 0.5f
    }
}
