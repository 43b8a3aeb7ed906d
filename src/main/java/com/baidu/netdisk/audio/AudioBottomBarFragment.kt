/*
 * Bottom bar for audio playback. It inflates its layout and, once the activity exists, wires a
 * play button, a rate control and a position seek bar to a PlaybackViewModel shared at activity
 * scope. Clicks and drags write into the view model's LiveData. Observers bound to
 * viewLifecycleOwner push play state and progress back into the views. The position bar's listener
 * and its progress observer share one BooleanRef, so a drag in progress is not overwritten by
 * playback updates.
 */
package com.baidu.netdisk.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.torvatix.video.R
import com.baidu.netdisk.media.ui.TorvatixSeekbar

import kotlin.jvm.internal.Ref

import player.viewmodel.PlaybackViewModel
import player.viewmodel.PlayerViewModelFactory

@Keep
class AudioBottomBarFragment : Fragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Wiring needs both the activity, for the shared view model, and the inflated view; if
        // either is missing, nothing is bound.
        activity?.let { fragmentActivity ->
            view?.let { root ->
                val playViewModel = ViewModelProvider(fragmentActivity, PlayerViewModelFactory()).get(PlaybackViewModel::class.java)
                initControlView(root, playViewModel)
                initRateView(root, playViewModel)
                initSeekView(root, playViewModel)
            }
        }
    }

    /**
     * 初始化播放按钮控制
     * @param root View
     * @param viewModel PlaybackViewModel
     */
    private fun initControlView(root: View, viewModel: PlaybackViewModel) {
        val playBtn = root.findViewById<ImageView>(R.id.play_btn)
        playBtn.setOnClickListener(PlayClickListener(viewModel))
        viewModel.playState.observe(viewLifecycleOwner, PlayStateObserver(playBtn))
    }

    /**
     * 初始化播放速度view
     * @param root View
     * @param viewModel PlaybackViewModel
     */
    private fun initRateView(root: View, viewModel: PlaybackViewModel) {
        val playRateBtn = root.findViewById<TextView>(R.id.play_rate_btn)
        val rateSb = root.findViewById<TorvatixSeekbar>(R.id.play_rate_bar)
        rateSb.setOnFormatString(RateFormatter)
        // The button toggles the rate bar and the bar's listener rewrites the button text, so each
        // view is updated through the other's listener.
        playRateBtn.setOnClickListener(RateButtonListener(viewModel, rateSb))
        rateSb.setOnSeekBarChangeListener(RateSeekListener(playRateBtn, viewModel))
    }

    /**
     * 初始化播放位置控制
     * @param root View
     * @param viewModel PlaybackViewModel
     */
    private fun initSeekView(root: View, viewModel: PlaybackViewModel) {
        val playSeek = root.findViewById<TorvatixSeekbar>(R.id.play_seek)
        // Shared mutable flag: PlaybackSeekListener sets it while the user drags, and
        // ProgressObserver skips updates while it is true.
        val tracking = Ref.BooleanRef()
        tracking.element = false
        playSeek.setOnFormatString(TimeFormatter)
        playSeek.setOnSeekBarChangeListener(PlaybackSeekListener(tracking, viewModel, playSeek))
        viewModel.process.observe(viewLifecycleOwner, ProgressObserver(tracking, playSeek))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.audio_bottom_bar_layout, container, false)
    }
}
