/*
 * Turns the end of a user drag on the position bar into a seek request. It raises the shared
 * tracking flag during the drag so progress updates do not move the bar.
 */
package com.baidu.netdisk.audio

import android.widget.SeekBar

import com.baidu.netdisk.media.ui.TorvatixSeekbar

import kotlin.jvm.internal.Ref

import player.viewmodel.PlaybackViewModel

class PlaybackSeekListener(private val tracking: Ref.BooleanRef, private val viewModel: PlaybackViewModel, private val playSeekBar: TorvatixSeekbar) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        tracking.element = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Cleared before the null checks, so the flag never stays set after a drag ends.
        tracking.element = false
        seekBar ?: return
        val progress = viewModel.process.value ?: return
        // Multiplying before dividing keeps the fraction. For example, duration 253000, bar
        // progress 76 and max 253 give 253000*76/253 = 76000 written to seekProgress.
        val duration = progress.duration * seekBar.progress
        viewModel.seekProgress.value = duration / playSeekBar.max
    }
}
