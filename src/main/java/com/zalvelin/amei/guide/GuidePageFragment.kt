/*
 * Shows one guide video in a player view, driven by the fragment lifecycle. The arguments from
 * newInstance give the asset path and a length in seconds. onResume plays and unmutes, onPause
 * pauses, and onDestroyView releases the player. The first resume also schedules one delayed run
 * of an optional finish callback after that many seconds.
 */
package com.zalvelin.amei.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentGuidePageBinding
import app.prefs.Logger

class GuidePageFragment : Fragment() {
    private var _binding: FragmentGuidePageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding get() = _binding!!
    private var videoPath: String? = null
    private var duration: Int = -1
    private var onFinished: (() -> Unit)? = null
    private var started = false

    companion object {
        fun newInstance(videoPath: String, duration: Int): GuidePageFragment {
            val f = GuidePageFragment()
            val args = Bundle()
            args.putString("video_path", videoPath)
            args.putInt("video_duration", duration)
            f.arguments = args
            return f
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoPath = arguments?.getString("video_path")
        // A missing arguments bundle gives -1, which skips the finish timer in onResume.
        duration = arguments?.getInt("video_duration") ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGuidePageBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    /** 只要容器跑到第一屏或重新可见就播放 */
    override fun onResume() {
        super.onResume()
        Logger.d("GuidePageFragment","onResume")
        // Playback starts again with the stored path on every resume, not only the first.
        videoPath?.let { binding.videoPlayerView.play(it) }
        binding.videoPlayerView.setMute(false)
        // The started flag limits the timer to one schedule per fragment instance; for example, a
        // duration of 42 posts one callback after 42000 ms.
        if (!started) {
            started = true
            if (duration > 0) {
                binding.root.postDelayed({ runOnFinished() }, duration * 1000L)
            }
        }
    }

    /** 暂停播放 */
    override fun onPause() {
        super.onPause()
        binding.videoPlayerView.pause()
    }
    private fun runOnFinished() {
        onFinished?.invoke()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding.videoPlayerView.release()
        // Cleared after release, so the binding getter fails at once instead of touching a dead
        // view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
