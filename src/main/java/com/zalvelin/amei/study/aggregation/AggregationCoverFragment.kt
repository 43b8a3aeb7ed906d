/*
 * Shows one word's video in a study pager page. It puts a cover image over the player until the
 * first frame renders, and a tap on the page pauses or resumes. Loop mode and its repeat count are
 * saved in PreferenceStore and read back whenever the page becomes visible. Player events drive
 * the state: onLoaded marks the clip as resumable, and onPlayEnd either reloads the clip or, after
 * the set number of loops, asks the host activity to move to the next page. Pause and loop changes
 * are reported to a StudyFragmentHost, which may be the activity or the parent fragment.
 */
package com.zalvelin.amei.study.aggregation

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.base.BaseLazyFragment
import app.binding.AggregationCoverBinding
import app.details.binding.WordDetailLoopPopupMenuBinding
import app.image2.loadWith
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.ui.layoutInflater
import com.tencent.mmkv.MMKV
import com.zalvelin.amei.dialog.ImageNoticeDialog
import com.zalvelin.amei.study.StudyFragmentHost
import com.zalvelin.amei.study.LearnedWordsHostActivity
import com.zalvelin.amei.study.StudyWordSharedViewModel
import com.zalvelin.amei.videoCoverUrl
import com.zalvelin.amei.videoUrl
import com.zalvelin.details.R
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.utilsmodule.mmkv.MMKVOwner
import com.zalvelin.videoplayer.player.PlayerEvent
import timeutil.dp

/**
 * Counts finished loops in completedLoops and compares them with loopCount to decide when to leave
 * the page.
 */
class AggregationCoverFragment : BaseLazyFragment<AggregationCoverBinding>(), MMKVOwner {
    private val studyViewModel: StudyWordSharedViewModel by activityViewModels()
    /**
     * Read on first use, so a fragment built without a "name" argument throws at that point rather
     * than when it is created.
     */
    private val wordName by lazy {
        //必须传word的名字
        arguments?.getString("name") ?: error("缺少word¬")
    }
    /**
     * Nothing here sets this to true, so playIfFirstVisible starts playback on every onVisible
     * call.
     */
    private var hasBeenVisible = false
    //第一次开始播放标记
    private var started: Boolean = false
    //加载完标记
    private var loaded: Boolean = false
    //循环播放次数计数
    private var completedLoops = 0
    //循环播放次数
    private var _loopCount: Int = 3
    /**
     * Loop settings are kept in fields as well as in PreferenceStore, so reads stay cheap while
     * the saved values outlive the fragment.
     */
    val loopCount: Int
        get() = _loopCount
    private var _loopModeEnabled: Boolean = false
    val loopModeEnabled: Boolean
        get() = _loopModeEnabled

    override val kv: MMKV get() = super.kv

    companion object {
        private const val KEY_LOOP_COUNT = "word_study_loop_count"
        private const val KEY_LOOP_MODE = "word_study_loop_mode"

        /**
         * The word name goes into the arguments so the fragment can be recreated with them;
         * wordName reads it back with getString.
         */
        fun newInstance(name: String): AggregationCoverFragment {
            val args = Bundle()
            args.putSerializable("name", name)
            val fragment = AggregationCoverFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts the clip from the beginning. started lets the first play-state change hide the play
     * button, and loaded stays false until the player reports onLoaded, so resumePlayback reloads
     * the clip instead of resuming one that has not loaded.
     */
    private fun loadAndPlay() {
        started = true
        loaded = false
        binding.vlcVideoLayout.load(wordName.videoUrl(), true)
        binding.vlcVideoLayout.setVolume(100)
    }

    /**
     * Only logs and cancels any word audio still playing through WordAudioPlayer.
     */
    private fun playAudio() {
        Logger.log("playAudio:: ")
        WordAudioPlayer.cancel()
    }

    private fun startPlayback() {
        loadAndPlay()
        playAudio()
    }

    /**
     * The setters write the values they just read back to PreferenceStore, then the loop icon and
     * the "Loop xN" label are synced to them.
     */
    private fun restoreLoopSettings() {
        setLoopCount(PreferenceStore.getInt(KEY_LOOP_COUNT, 3))
        setLoopModeEnabled(PreferenceStore.getBoolean(KEY_LOOP_MODE, false))
        binding.ivLoop.isSelected = loopModeEnabled
        binding.tvLoopCount.visibility = if (loopModeEnabled) View.VISIBLE else View.GONE
        binding.tvLoopCount.text = "Loop x$loopCount"
    }

    private fun playIfFirstVisible() {
        if (!hasBeenVisible) {
            startPlayback()
        }
    }

    /**
     * The key is shared by every instance, so a count chosen on one page applies to all of them.
     */
    fun setLoopCount(count: Int) {
        PreferenceStore.putInt(KEY_LOOP_COUNT, count)
        _loopCount = count
    }

    fun setLoopModeEnabled(enabled: Boolean) {
        PreferenceStore.putBoolean(KEY_LOOP_MODE, enabled)
        _loopModeEnabled = enabled
    }

    /**
     * The host may be the activity or the parent fragment, so both are told, and whichever one
     * implements StudyFragmentHost reacts.
     */
    fun pausePlayback() {
        binding.vlcVideoLayout.pausePlay()
        WordAudioPlayer.cancel()
        (activity as? StudyFragmentHost)?.onStudyPlaybackPaused()
        (parentFragment as? StudyFragmentHost)?.onStudyPlaybackPaused()
    }

    /**
     * A loaded clip resumes where it stopped and the cover is hidden. Otherwise, for example after
     * onDestroy cleared loaded, the clip is loaded again from the start.
     */
    fun resumePlayback() {
        if (loaded) {
            binding.ivCover.isVisible = false
            binding.vlcVideoLayout.play()
            playAudio()
        } else {
            startPlayback()
        }
    }

    private fun togglePlayback(view: View) {
        if (binding.vlcVideoLayout.isPlaying()) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    /**
     * Each TextView's tag holds a count as a string, and it is compared with loopCount.toString().
     * With loopCount 3, the child tagged "3" is selected and tinted #00FFEA, and the others are
     * white.
     */
    private fun showLoopPopup(view: View) {
        val context = requireContext()
        val itemBinding = WordDetailLoopPopupMenuBinding.inflate(context.layoutInflater)
        val popup = PopupWindow(itemBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        itemBinding.items.children.forEach { child ->
            (child as? TextView)?.run {
                isSelected = tag == loopCount.toString()
                setTextColor(if (isSelected) "#00FFEA".toColorInt() else Color.WHITE)
            }

            child.setOnClickListener(View.OnClickListener { clickView ->
                onLoopCountSelected(popup, clickView)
            })
        }
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        // The negative offset of 170 dp lifts the popup above the anchor label.
        PopupWindowCompat.showAsDropDown(popup, view, 0, -170.dp, Gravity.CENTER)
    }

    private fun onLoopCountSelected(window: PopupWindow, clickView: View) {
        // The tag must be a String holding an integer, or this cast or parse throws.
        val count = (clickView.tag as String).toInt()
        binding.tvLoopCount.text = "Loop x$count"
        setLoopCount(count)
        window.dismiss()
    }

    /**
     * The icon's selected state is the source of the new mode. Playback then restarts from the
     * start, whether the mode was turned on or off.
     */
    private fun toggleLoopMode(view: View) {
        view.isSelected = !view.isSelected
        binding.tvLoopCount.visibility = if (view.isSelected) View.VISIBLE else View.GONE
        setLoopModeEnabled(view.isSelected)
        startPlayback()
        (requireActivity()as? StudyFragmentHost)?.loopModeChange()
        (parentFragment as? StudyFragmentHost)?.loopModeChange()
        // The tip appears only when loop mode is switched on under the study tab (the one host
        // that is a fragment), and showOnce keys it by the given string.
        if (loopModeEnabled&&parentFragment is StudyFragmentHost){
            ImageNoticeDialog.showOnce(requireContext(),
                "word_study_loop_tips_dialog",
                R.drawable.tips_sst,
                "已开启循环听功能",
                "可在后台或锁屏播放视频声音",
                "知道了")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AggregationCoverBinding {
        return AggregationCoverBinding.inflate(inflater, container, false)
    }

    /**
     * A tap anywhere on the root pauses or resumes playback; the loop label opens the count picker
     * and the loop icon toggles loop mode.
     */
    override fun initView(view: View) {
        super.initView(view)
        binding.root.setOnClickListener { togglePlayback(it) }
        binding.tvLoopCount.setOnClickListener { showLoopPopup(it) }
        binding.ivLoop.setOnClickListener { toggleLoopMode(it) }
    }

    /**
     * The player is released here rather than in onDestroyView.
     */
    override fun onDestroy() {
        binding.vlcVideoLayout.release()
        loaded = false
        Logger.log("onDestroy: $wordName")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Logger.log("onDestroyView: $wordName")
        super.onDestroyView()
    }

    /**
     * The video is always paused. In loop mode the cover is left hidden and WordAudioPlayer is not
     * cancelled.
     */
    override fun onPause() {
        super.onPause()
        binding.vlcVideoLayout.pausePlay()
        if (loopModeEnabled) return
        binding.ivCover.isVisible = true
        WordAudioPlayer.cancel()
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume: $wordName")
    }

    /**
     * The cover stays up until onFirstFrameRendered hides it. The loop settings are restored
     * before the listener is attached, so onPlayEnd sees the saved mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivCover.loadWith(wordName.videoCoverUrl())
        binding.ivCover.isVisible = true
        restoreLoopSettings()
        binding.vlcVideoLayout.setPlayerEventListener(object : PlayerEvent {
            override fun onBuffering() {
                super.onBuffering()
            }

            override fun onError() {
                super.onError()
            }

            override fun onFirstFrameRendered() {
                super.onFirstFrameRendered()
                binding.ivCover.isVisible = false
            }

            override fun onLoaded() {
                super.onLoaded()
                loaded = true
            }

            // With loop mode on and loopCount 3, the first two ends reload the clip. The third end
            // resets completedLoops to 0 and asks the host activity to go to the next page. With
            // loop mode off, the clip replays without limit.
            override fun onPlayEnd() {
                super.onPlayEnd()
                if (loopModeEnabled) {
                    completedLoops++
                    if (completedLoops >= loopCount) {
                        completedLoops = 0
                        // This branch runs only in loop mode, so isBack is true exactly when the
                        // fragment is RESUMED, and goToNextPage gets true when it is not.
                        val isBack = lifecycle.currentState == Lifecycle.State.RESUMED||!loopModeEnabled
                        (activity as? AggregationWordsHostActivity)?.goToNextPage(!isBack)
                    } else {
                        binding.ivCover.isVisible = true
                        loadAndPlay()
                    }
                } else {
                    binding.ivCover.isVisible = true
                    loadAndPlay()
                }
            }

            // The first state change after each loadAndPlay keeps the play button hidden. Later
            // pauses show it and later plays hide it.
            override fun onPlayStateChange(isPlaying: Boolean) {
                super.onPlayStateChange(isPlaying)
                if (started) {
                    //第一次播放不要展示暂停按钮
                    started = false
                    binding.ivPlay.isVisible = false
                } else {
                    binding.ivPlay.isVisible = isPlaying.not()
                }
            }

            override fun onSeekable() {
                super.onSeekable()
            }

            override fun onStop() {
                super.onStop()
            }

            override fun onTimeChanged(time: Long) {
                super.onTimeChanged(time)
            }
        })
    }

    /**
     * The settings are read again because another page may have changed the shared loop
     * preferences meanwhile.
     */
    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        restoreLoopSettings()
        playIfFirstVisible()
    }


}
