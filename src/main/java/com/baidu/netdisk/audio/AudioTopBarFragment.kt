/*
 * Shows the title bar of the audio player: a back button that finishes the activity, the file name
 * from the intent's preview request, and a spinning disc image. The spin follows the play state in
 * the view model shared with the activity, running only while playing. Setup in onActivityCreated
 * needs the view and the activity; the title part is skipped when the request extra is missing,
 * but the disc is still set up.
 */
package com.baidu.netdisk.audio

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.torvatix.video.R
import com.baidu.netdisk.media.model.PreviewAudioRequest
import player.viewmodel.PlaybackViewModel
import player.viewmodel.PlayerViewModelFactory

@Keep
class AudioTopBarFragment : Fragment() {

    /**
     * Held only so onDestroyView can cancel the animator.
     */
    private var filmAnimator: ObjectAnimator? = null

    private fun initControlView(rootLayout: View) {
        val intent = activity?.intent ?: return
        val previewExtraInfo = intent.getParcelableExtra<PreviewAudioRequest>("key_preview_extra_info")
                ?: return

        rootLayout.findViewById<View>(R.id.title_back).setOnClickListener {
            activity?.finish()
        }
        val audioFileNameTv = rootLayout.findViewById<TextView>(R.id.audio_file_name)
        audioFileNameTv.text = previewExtraInfo.fileName
        audioFileNameTv.ellipsize = TextUtils.TruncateAt.MARQUEE // 跑马灯效果
        audioFileNameTv.isSingleLine = true // 单行显示
        // A marquee only scrolls while the TextView is selected or focused, so this line and the
        // focus flags below keep the name moving.
        audioFileNameTv.isSelected = true
        audioFileNameTv.isFocusable = true
        audioFileNameTv.isFocusableInTouchMode = true
    }

    private fun initPlayerFilmView(contentView: View,
                                   playbackViewModel: PlaybackViewModel) {
        val playFilmIv = contentView.findViewById<ImageView>(R.id.play_film)
        // With a single value, the animator turns the image from its current rotation to 360
        // degrees, so it makes one full turn every 18 seconds and repeats without end.
        val animation = ObjectAnimator.ofFloat(playFilmIv, "rotation", 360f)
        animation.repeatMode = ValueAnimator.RESTART
        animation.repeatCount = ValueAnimator.INFINITE
        animation.interpolator = LinearInterpolator()
        animation.duration = 18000L
        // It starts at once, and the observer then pauses it straight away if the current state is
        // not PLAY, because observe delivers the current value.
        animation.start()
        filmAnimator = animation
        playbackViewModel.playState.observe(viewLifecycleOwner, FilmRotationObserver(animation))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val contentView = view ?: return
        val activity = activity ?: return
        val playbackViewModel = ViewModelProvider(activity, PlayerViewModelFactory())
                .get(PlaybackViewModel::class.java)
        initControlView(contentView)
        initPlayerFilmView(contentView, playbackViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.audio_top_bar_layout, container, false)
    }

    override fun onDestroyView() {
        // Cancelled before super so the endless animation stops touching the image once the view
        // is gone.
        filmAnimator?.cancel()
        filmAnimator = null
        super.onDestroyView()
    }

}
