/*
 * Mirrors playback progress onto the position seek bar in whole seconds, ignoring updates while
 * the user drags it.
 */
package com.baidu.netdisk.audio

import androidx.lifecycle.Observer

import com.baidu.netdisk.media.ui.TorvatixSeekbar

import kotlin.jvm.internal.Ref

import playerinfo.PlayProgress

class ProgressObserver(private val tracking: Ref.BooleanRef, private val playSeekBar: TorvatixSeekbar) : Observer<PlayProgress?> {

    override fun onChanged(progress: PlayProgress?) {
        progress ?: return
        // 用户手动滑动playSeekBar时，拒绝接收自动播放进度更新
        if (tracking.element) {
            return
        }
        val duration = progress.duration
        if (duration > 0) {
            // Values are cut to seconds after toInt. For example, duration 253000 and position
            // 76500 give max 253 and progress 76. A zero or negative duration leaves the bar
            // untouched.
            val max = duration.toInt() / 1000
            val position = progress.curPosition.toInt() / 1000
            playSeekBar.max = max
            playSeekBar.progress = position
            // The secondary progress always sits three seconds past the current position.
            playSeekBar.setSecondaryProgress(position + 3)
        }
    }
}
