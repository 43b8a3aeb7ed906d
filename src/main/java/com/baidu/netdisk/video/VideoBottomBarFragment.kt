/*
 * Builds the player's bottom control bar: once the activity exists, it fetches the activity-scoped
 * VideoPlayerViewModel, wires each button to a listener that writes into it, and attaches
 * observers that redraw the bar from its data. Every observer uses viewLifecycleOwner, so it stops
 * with the fragment's view. The seek bar works both ways: playback progress moves the thumb unless
 * the user is dragging, and releasing the thumb publishes a seek position.
 */
package com.baidu.netdisk.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.torvatix.video.R
import com.baidu.netdisk.mediacore.OwnerMediaInfo
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel
import playerinfo.PlayProgress

@Keep
class VideoBottomBarFragment : Fragment() {
    /**
     * Drops sub-second remainders and adds hours only once an hour is reached; for example,
     * 3,725,000 ms gives 01:02:05 and 59,999 ms gives 00:59.
     */
    private fun generateTime(time: Long): String {
        val totalSeconds = (time / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
    @SuppressLint("SetTextI18n")
    private fun initSeekView(view: View, viewModel: VideoPlayerViewModel) {
        val curPosText = view.findViewById<TextView>(R.id.cur_pos)
        val playSeekBar = view.findViewById<SeekBar>(R.id.play_seek)
        // Shared by the listener and the observer below so playback updates leave the thumb alone
        // while the user holds it.
        var isTracking = false
        playSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val process = viewModel.process.value ?: return
                // fromUser is not checked, so this also runs when the observer sets progress; for
                // example, progress 500 of max 1000 with a 60,000 ms duration shows 00:30/01:00.
                val curPosition = progress * process.duration / playSeekBar.max
                curPosText.text = generateTime(curPosition) + "/" + generateTime(process.duration)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isTracking = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isTracking = false
                seekBar ?: return
                val process = viewModel.process.value ?: return
                // Multiplies before dividing so integer division drops only the final fraction.
                val seekProgress = seekBar.progress * process.duration / playSeekBar.max
                viewModel.seekProgress.value = seekProgress
                curPosText.text = generateTime(seekProgress) + "/" + generateTime(process.duration)
            }
        })
        viewModel.process.observe(viewLifecycleOwner, object : Observer<PlayProgress?> {
            override fun onChanged(process: PlayProgress?) {
                if (process == null || isTracking) {
                    return
                }
                // Guards the division below, leaving the bar unchanged for a zero or negative
                // duration.
                if (process.duration <= 0) {
                    return
                }
                // For example, max 1000 with position 15,000 of 60,000 ms gives progress 250.
                playSeekBar.progress = (playSeekBar.max * process.curPosition / process.duration).toInt()
                curPosText.text = generateTime(process.curPosition) + "/" + generateTime(process.duration)
            }
        })

    }
    private fun initView(view: View, viewModel: VideoPlayerViewModel) {

        val playBtn = view.findViewById<ImageView>(R.id.play_btn)
        playBtn.setOnClickListener(PlayToggleListener(viewModel))
        viewModel.playState.observe(viewLifecycleOwner, PlayIconObserver(playBtn))
        val playNext = view.findViewById<ImageView>(R.id.play_next)
        playNext.setOnClickListener(NextClickListener(viewModel))
        viewModel.videoPlayListInfo.observe(viewLifecycleOwner, NextEnabledObserver(playNext))

       // The panel is the whole bar's root, so any other show state, such as opening the rate
       // list, hides the entire bar.
       viewModel.videoShowState.observe(viewLifecycleOwner, PanelVisibilityObserver(view))

        // 本地预览隐藏切换分辨率
        val videoFile = viewModel.videoPlayListInfo.value?.dataList?.firstOrNull()
        if (videoFile?.mediaInfo is OwnerMediaInfo &&
            (videoFile.mediaInfo as OwnerMediaInfo).localPreview
        ) {
            view.findViewById<TextView>(R.id.change_resolution_btn).visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val view = getView() ?: return
        // Scoped to the activity, so every caller that asks the same activity for this view model
        // shares one instance.
        val viewModel = ViewModelProvider(activity, PlayerViewModelFactory()).get(
            VideoPlayerViewModel::class.java
        )
        initView(view, viewModel)
        initSeekView(view, viewModel)

        viewModel.resolutionInfo.observe(viewLifecycleOwner, ResolutionTextObserver(view))

        // 切换分辨率点击事件
        view.findViewById<TextView>(R.id.change_resolution_btn).setOnClickListener(ResolutionClickListener(viewModel))
        // 切换倍速点击事件
        view.findViewById<TextView>(R.id.play_rate_btn).setOnClickListener(RateClickListener(viewModel))
        // 选集点击事件
        view.findViewById<View>(R.id.select_btn).setOnClickListener(PlayListClickListener(viewModel))
        // 选择字幕事件
        view.findViewById<View>(R.id.subtitle_btn).setOnClickListener(SubtitleClickListener(viewModel))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.video_bottom_bar_layout, container, false)
    }
}
