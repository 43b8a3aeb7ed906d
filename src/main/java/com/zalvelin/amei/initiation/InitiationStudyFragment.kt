package com.zalvelin.amei.initiation

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseLazyFragment
import app.binding.InitiationStudyFragmentBinding
import app.details.binding.WordDetailLoopPopupMenuBinding
import app.prefs.PreferenceStore
import app.subtitle.SubtitleParser
import app.ui.getLayoutInflater
import app.ui.setThrottledClickListener
import app.ui.toggleOrientation
import com.zalvelin.amei.study.InitiationStudyFragmentHost
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.InitiationVideo
import com.zalvelin.http.download.Downloader
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.videoplayer.player.PlayerEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timeutil.dp

/**
 * One page of the kids videos (the initiation tab and the collected-videos pager): the video with
 * its subtitles, play/pause on a tap, collect and uncollect on the server, full screen, and loop
 * mode with its count. The page plays only while its host says it is the current video; at the end
 * of each play it asks the host ([InitiationStudyFragmentHost.notifyPlayEnd]) whether to move on,
 * else it plays again.
 */
class InitiationStudyFragment : BaseLazyFragment<InitiationStudyFragmentBinding>() {
    private lateinit var video: InitiationVideo
    private val sharedViewModel: InitiationSharedViewModel by activityViewModels()
    private val host get() = parentFragment as? InitiationStudyFragmentHost

    // Cleared by updateResumeState(false): the page then stays paused until it is started again.
    private var canResume = true
    // Held while the host's drawer is open (beginSeek .. endSeek).
    private var held = false
    // Whether the video was playing when the drawer opened.
    private var playingBeforeHold = false
    private var collected = false
    private var loopMode = false
    private var loopCount = 3

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        InitiationStudyFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        video = arguments?.getSerializable(ARG_VIDEO) as? InitiationVideo ?: error("缺少video")
        collected = video.isCollected
    }

    override fun initView(view: View) {
        binding.idText.text = video.name
        binding.collectIcon.isSelected = collected
        binding.collectIcon.setThrottledClickListener { toggleCollect() }
        binding.fullScreenIcon.setOnClickListener { requireActivity().toggleOrientation() }
        binding.loopIcon.setOnClickListener { onLoopToggleClick() }
        binding.loopCountText.setOnClickListener { showLoopPopup(it) }
        binding.root.setOnClickListener { if (binding.videoPlayer.isPlaying()) pause() else resumePlay() }
        binding.videoPlayer.setPlayerEventListener(object : PlayerEvent {
            override fun onPlayStateChange(isPlaying: Boolean) {
                binding.playIcon.visibility = if (isPlaying) View.GONE else View.VISIBLE
            }

            override fun onTimeChanged(current: Long) {
                binding.subtitleView.updateForTime(current)
            }

            override fun onPlayEnd() {
                // The host moves on after its loop count; otherwise this video plays again.
                if (host?.notifyPlayEnd() != true) startPlayback()
            }
        })
        refreshControls()
        loadSubtitles()
    }

    override fun initData() {}

    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        refreshControls()
        if (canResume && !held && host?.isCurrentVideo(video.id) != false) resumePlay()
    }

    override fun onPause() {
        super.onPause()
        // In loop mode the video goes on in the background with the media notification.
        if (!loopMode) binding.videoPlayer.pausePlay()
    }

    override fun onDestroy() {
        if (isBindingInitialized) binding.videoPlayer.release()
        super.onDestroy()
    }

    /** Pauses the page; [canResume] says whether it may start again by itself when shown. */
    fun updateResumeState(canResume: Boolean) {
        this.canResume = canResume
        if (isBindingInitialized) pause()
    }

    /** Plays on from where the video stands, loading it first if it never was. */
    fun resumePlay() {
        if (!isBindingInitialized) return
        canResume = true
        if (binding.videoPlayer.isLoaded()) binding.videoPlayer.play() else binding.videoPlayer.load(video.video, true)
        host?.notifyStartPlay()
    }

    /** Plays the video from its start. */
    fun startPlayback() {
        if (!isBindingInitialized) return
        canResume = true
        binding.videoPlayer.load(video.video, true)
        host?.notifyStartPlay()
    }

    /** The host's drawer opened over the page: hold it paused. */
    fun beginSeek() {
        if (!held) playingBeforeHold = isBindingInitialized && binding.videoPlayer.isPlaying()
        held = true
        if (isBindingInitialized) binding.videoPlayer.pausePlay()
    }

    /** The drawer closed: go on if the page was playing before. */
    fun endSeek() {
        if (!held) return
        held = false
        if (canResume && playingBeforeHold && isVisible) resumePlay()
    }

    private fun pause() {
        binding.videoPlayer.pausePlay()
    }

    private fun loadSubtitles() {
        lifecycleScope.launch {
            val file = File(requireContext().cacheDir, "initiation/${video.id}.srt")
            val path = Downloader.downloadFile(video.srt, file).getOrNull() ?: return@launch
            val subtitles = withContext(Dispatchers.IO) { SubtitleParser.parseSubtitles(File(path).readText(), 0) }
            binding.subtitleView.setSubTitles(subtitles)
        }
    }

    private fun toggleCollect() {
        val collect = !collected
        lifecycleScope.requestNet(
            {
                if (collect) Api2Server.instance.initiationCollect(video.id)
                else Api2Server.instance.initiationUnCollect(video.id)
            },
            {
                collected = collect
                binding.collectIcon.isSelected = collect
                sharedViewModel.refreshCollectedList()
            }
        )
    }

    private fun refreshControls() {
        loopMode = PreferenceStore.getBoolean(LOOP_MODE_KEY, false)
        loopCount = PreferenceStore.getInt(LOOP_COUNT_KEY, 3)
        binding.loopIcon.isSelected = loopMode
        binding.loopCountText.visibility = if (loopMode) View.VISIBLE else View.GONE
        binding.loopCountText.text = "Loop x$loopCount"
    }

    private fun onLoopToggleClick() {
        PreferenceStore.putBoolean(LOOP_MODE_KEY, !loopMode)
        refreshControls()
        host?.loopModeChange()
    }

    private fun showLoopPopup(anchor: View) {
        val menu = WordDetailLoopPopupMenuBinding.inflate(requireContext().getLayoutInflater())
        val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menu.items.children.forEach { item ->
            (item as? TextView)?.let {
                it.isSelected = it.tag == loopCount.toString()
                it.setTextColor(if (it.isSelected) Color.parseColor("#00FFEA") else Color.WHITE)
            }
            item.setOnClickListener {
                PreferenceStore.putInt(LOOP_COUNT_KEY, (it.tag as String).toInt())
                refreshControls()
                popup.dismiss()
            }
        }
        PopupWindowCompat.showAsDropDown(popup, anchor, 0, -170.dp, Gravity.CENTER)
    }

    companion object {
        private const val ARG_VIDEO = "video"
        private const val LOOP_MODE_KEY = "word_study_loop_mode"
        private const val LOOP_COUNT_KEY = "word_study_loop_count"

        fun newInstance(video: InitiationVideo) = InitiationStudyFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_VIDEO, video) }
        }
    }
}
