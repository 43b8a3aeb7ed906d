/*
 * Hosts a vertically paged word and knowledge-point study screen over one video file. Each page
 * plays the word's pronunciation or the point's text-to-speech first, then plays the matching
 * subtitle range of the video. Data comes in through the companion's shared lists, which start
 * fills before launching. Page selection drives playCurrentAudio, whose audio-finished callbacks
 * reload the video range. The player's range-end callback replays the page or advances it, and in
 * loop mode a bound PlaybackServiceConnector mirrors the state and forwards play, pause, previous
 * and next requests back into the same methods.
 */
package com.zalvelin.details.word_details

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.details.binding.WordDetailsHostActivityBinding
import app.image2.loadWith
import app.image2.setLoadingAnimation
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import app.video.ListItem
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.details.PlayerItem
import com.zalvelin.details.R
import com.zalvelin.details.parser.VideoPointsData
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.service.PlaybackInfo
import com.zalvelin.details.service.PlaybackServiceConnector
import com.zalvelin.details.viewmodel.VideoStudyRecordViewModel
import com.zalvelin.videoplayer.AudioFocusManager
import com.zalvelin.videoplayer.AudioFocusManager.Status
import com.zalvelin.videoplayer.player.VideoPlayerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import subtitle.Subtitle

class WordDetailsHostActivity : BaseActivity<WordDetailsHostActivityBinding>() {

    private val webViewService: IWebViewService =
        ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService

    /**
     * The lazy delegates read the launching Intent on first access, so they must not be touched
     * before the activity has its intent.
     */
    private val videoPath: String by lazy { readVideoPath() }
    private val playerItem: PlayerItem by lazy { readPlayerItem() }
    private val startPosition: Int by lazy { readStartPosition() }
    private val audioFocusManager: AudioFocusManager by lazy { createAudioFocusManager() }
    private val playbackService: PlaybackServiceConnector by lazy { createPlaybackService() }

    val videoStudyRecordViewModel: VideoStudyRecordViewModel by viewModels()
    val wordDetailsViewModel: WordDetailsViewModel by viewModels()

    /**
     * Counts finished range plays on the current page in loop mode. It is reset on page change, on
     * mode change and when the loop limit is reached.
     */
    private var repeatCount = 0
    /**
     * Set when focus loss arrives while playingFlow is false, so that a later NEED_RESUME restarts
     * playback only in that case.
     */
    private var resumeAfterFocusLoss = false

    // ── 初始化辅助 ──

    private fun readVideoPath(): String =
        intent.getStringExtra("videoPath").orEmpty()

    /**
     * Throws instead of defaulting, because playerItem is needed for offsets, study records and
     * cover art. The throw happens on first access, which is inside initViews.
     */
    private fun readPlayerItem(): PlayerItem =
        intent.getSerializableExtra("playerItem") as? PlayerItem
            ?: throw IllegalStateException("playerItem is null")

    private fun readStartPosition(): Int =
        intent.getIntExtra("position", 0)

    private fun createAudioFocusManager() = AudioFocusManager()

    /**
     * The four callbacks route the service's remote controls into the same playback and paging
     * methods the screen itself uses.
     */
    private fun createPlaybackService(): PlaybackServiceConnector =
        PlaybackServiceConnector(this, ::onPlayRequested, ::onPauseRequested, ::onPreviousRequested, ::onNextRequested)

    private fun onPlayRequested() {
        startPlayback()
    }

    private fun onPauseRequested() {
        stopStudy()
    }

    private fun onPreviousRequested() {
        previousPage()
    }

    private fun onNextRequested() {
        nextPage()
    }

    // ── 点击事件 ──
    fun onBackClick(view: View) {
        finish()
    }

    fun onIncreaseOffsetClick(view: View) {
        val subtitle = findCurrentSubtitle() ?: return
        // Moves the current sentence's offset 200 later. The range must then be recomputed and the
        // player re-seeked, or playback keeps the old start.
        wordDetailsViewModel.saveOffset(playerItem,
            subtitle,
            wordDetailsViewModel.currentOffset + 200)
        updateOffsetText()
        updateRangeProgress()
        seekToRangeStart()
    }

    fun onDecreaseOffsetClick(view: View) {
        val subtitle = findCurrentSubtitle() ?: return
        wordDetailsViewModel.saveOffset(playerItem, subtitle, wordDetailsViewModel.currentOffset - 200)
        // --- 逻辑联动 ---
        updateOffsetText() // 1. 更新文字
        updateRangeProgress() // 2. 更新播放范围
        seekToRangeStart()      // 3. 同步跳转
    }

    fun onUseGuideDismiss(view: View) { // 隐藏教程
        PreferenceStore.setBoolean("word_details_use_guide_float_view_is_hide", true)
        binding.useGuideContainer.isVisible = false
    }

    fun onTutorialClick(view: View) {
        webViewService.startWebViewActivity(this, true,
            "https://cdn.learnapp.example/help/other/word-tutorial.html",
            "")
    }

    // ── 公开方法 ──
    fun isSessionActive(): Boolean = wordDetailsViewModel.isLoopMode

    /**
     * Maps the pager position onto listItems with a modulo, so positions past the list size wrap
     * around. listItems must be non-empty here.
     */
    fun currentItemIndex(): Int = binding.viewPager.currentItem % listItems.size

    fun getCurrentListItem(): ListItem = listItems[currentItemIndex()]

    fun isWordItem(): Boolean = getCurrentListItem() is ListItem.WordItem

    // ── 音视频控制 ──
    fun pauseVideo() {
        binding.videoPlayer.pauseWithResume(false)
    }

    fun startPlayback() {
        wordDetailsViewModel.stopPlayback()
        playCurrentAudio()
        videoStudyRecordViewModel.onPlayStart(playerItem)
    }

    fun stopStudy() {
        wordDetailsViewModel.startPlayback()
        pauseVideo()
        videoStudyRecordViewModel.onPlayPauseOrStop(playerItem.videoID)
    }

    private fun requestAudioFocus() {
        audioFocusManager.requestFocus(statusChanged = ::onAudioFocusChanged)
    }

    fun onAudioFocusChanged(status: Status) {
        when (status) {
            Status.NEED_PAUSE -> {
                // Only remembers to resume if playingFlow was false at the moment focus was lost.
                if (!wordDetailsViewModel.playingFlow.value) resumeAfterFocusLoss = true
                stopStudy()
            }

            Status.NEED_RESUME -> if (resumeAfterFocusLoss) {
                resumeAfterFocusLoss = false; startPlayback()
            }

            Status.LOOS -> stopStudy()
        }
    }

    /**
     * Starts one study cycle. The video is paused, then the word audio or TTS plays, and its
     * completion callback reloads the subtitle range. With playWord false the range reload runs
     * after the usual delay without audio.
     */
    fun playCurrentAudio(playWord: Boolean = true) {
        pauseVideo()
        if (playWord) {
            if (isWordItem()) {
                // Words and knowledge points use different audio sources, and the cast relies on
                // isWordItem having just checked the item type.
                WordAudioPlayer.playYoudao((getCurrentListItem() as ListItem.WordItem).item.word,
                    true,
                    ::onWordAudioFinished)
            } else {
                WordAudioPlayer.playTts((getCurrentListItem() as ListItem.KnowledgePointItem).item.point,
                    ::onPointAudioFinished)
            }
        } else {
            runAfterDelay(::reloadAndPauseNoAudio)
        }
    }

    fun onWordAudioFinished() {
        if (isFinishing) return
        runAfterDelay(::reloadAndPauseWord)
    }

    /**
     * loadVideo either seeks within the already loaded file or loads it, and playback resumes only
     * while playingFlow is false.
     */
    fun reloadAndPauseWord() {
        loadVideo()
        if (!wordDetailsViewModel.playingFlow.value) resumePlayback()
    }

    fun onPointAudioFinished() {
        if (isFinishing) return
        runAfterDelay(::reloadAndPausePoint)
    }

    fun reloadAndPausePoint() {
        loadVideo()
        if (!wordDetailsViewModel.playingFlow.value) resumePlayback()
    }

    fun reloadAndPauseNoAudio() {
        loadVideo()
        if (!wordDetailsViewModel.playingFlow.value) resumePlayback()
    }

    fun resumePlayback() {
        wordDetailsViewModel.stopPlayback()
        binding.videoPlayer.resumePlay()
    }

    private fun releaseService() {
        playbackService.unbind()
    }

    // ── 页面切换 ──
    fun nextPage() {
        // While RESUMED the index wraps to 0 only when it reaches Int.MAX_VALUE; otherwise it
        // wraps at the adapter count. For example, with itemCount 5 and currentItem 4 when not
        // resumed, nextIndex 5 is at least 5, so page 0 is shown.
        val isUserSwipe = lifecycle.currentState == Lifecycle.State.RESUMED
        val adapter = binding.viewPager.adapter ?: return
        val itemCount = adapter.itemCount
        var nextIndex = binding.viewPager.currentItem + 1
        if (isUserSwipe) {
            // 前台时只有到达 Int 上限才回到第一页
            if (nextIndex >= Int.Companion.MAX_VALUE) {
                binding.viewPager.setCurrentItem(0, true)
                return
            }
        } else {
            if (nextIndex >= itemCount) {
                binding.viewPager.setCurrentItem(0, true)
                return
            }
        }

        binding.viewPager.setCurrentItem(nextIndex, true)
    }

    fun previousPage() {
        val isUserSwipe = lifecycle.currentState == Lifecycle.State.RESUMED
        val adapter = binding.viewPager.adapter ?: return
        val itemCount = adapter.itemCount
        val prevIndex = binding.viewPager.currentItem - 1

        if (isUserSwipe) {
            // 越过第一页时跳到列表最后一项
            if (prevIndex < 0) {
                binding.viewPager.setCurrentItem(listItems.size - 1, true)
                return
            }
        } else {
            if (prevIndex < 0) {
                binding.viewPager.setCurrentItem(listItems.size - 1, true)
                return
            }
        }

        binding.viewPager.setCurrentItem(prevIndex, true)
    }

    // ── 更新 UI ──
    fun updatePlaybackState() {
        // Only pushes updates to a service that is already bound; binding itself happens in
        // updatePlaybackInfo.
        if (!wordDetailsViewModel.isLoopMode || !playbackService.isBound) return
        val title = listItems[currentItemIndex()].title
        val coverPath = playerItem.coverPath
        val subtitle = findCurrentSubtitle() ?: return
        playbackService.update(PlaybackInfo(!wordDetailsViewModel.playingFlow.value,
            title,
            subtitle.enContent,
            coverPath,
            subtitle.startTime,
            binding.videoPlayer.totalDuration))
    }

    fun updateOffsetText() {
        val offset = wordDetailsViewModel.currentOffset
        // A zero offset shows a fixed label. Other values are shown in seconds with two decimals
        // and an explicit plus sign, for example 1500 gives "+1.50" and -200 gives "-0.20".
        if (offset == 0L) {
            binding.timeText.text = "默认"
        } else {
            val value = offset / 1000f
            val prefix = if (value > 0) "+" else ""
            binding.timeText.text = String.format("$prefix%.2f", value)
        }
    }

    // ── 工具 ──
    fun runAfterDelay(action: () -> Unit) {
        // Swiping is blocked during the 500 ms wait so a page change cannot interleave with the
        // pending reload. The coroutine belongs to lifecycleScope, so it is dropped when the
        // activity is destroyed.
        lifecycleScope.launch {
            binding.viewPager.isUserInputEnabled = false
            delay(500)
            binding.viewPager.isUserInputEnabled = true
            action()
        }
    }

    fun seekToRangeStart() {
        val subtitle = findCurrentSubtitle() ?: return
        val rawStart = subtitle.startTime
        // The saved offset shifts the seek target, for example a start of 10000 with an offset of
        // 200 seeks to 10200.
        val validStart = rawStart + wordDetailsViewModel.currentOffset
        Logger.log("seekToRangeStart:$validStart")
        binding.videoPlayer.seek(validStart)
    }

    fun updateRangeProgress() {
        val subtitle = findCurrentSubtitle() ?: return
        val sentenceDuration = subtitle.endTime - subtitle.startTime
        val rawStart = subtitle.startTime

        // The offset shifts both ends while the length stays the sentence's own. For example,
        // start 10000, end 12500 and offset 200 give the range 10200 to 12700.
        val validStart = rawStart + wordDetailsViewModel.currentOffset

        // 设置播放范围：起点加上偏移，长度为句子时长
        binding.videoPlayer.setRange(validStart, validStart + sentenceDuration)
    }

    // ── 模式切换 ──
    fun onModeChanged(selected: Boolean) {
        repeatCount = 0
        wordDetailsViewModel.isLoopMode = selected
        playCurrentAudio()
        // Entering loop mode binds the playback service, and leaving it unbinds the service.
        if (wordDetailsViewModel.isLoopMode) updatePlaybackInfo() else releaseService()
    }

    private fun updatePlaybackInfo() {
        // Binds only once: it returns in normal mode or when the service is already bound. After
        // that, updatePlaybackState keeps it current.
        if (!wordDetailsViewModel.isLoopMode || playbackService.isBound) return
        val coverPath = playerItem.coverPath
        val subtitle = findCurrentSubtitle() ?: return
        val title = listItems[currentItemIndex()].title
        val playbackInfo = PlaybackInfo(true,
            title,
            subtitle.enContent,
            coverPath,
            subtitle.startTime,
            binding.videoPlayer.totalDuration)
        playbackService.bind(playbackInfo)
    }

    // ── VideoPlayerView 回调 ──
    fun onVideoLoaded() {
        // Runs after each video load, so focus is requested and the service binding is attempted
        // once a video is ready.
        requestAudioFocus()
        updatePlaybackInfo()
    }

    // ── 查找当前字幕 ──
    fun findCurrentSubtitle(): Subtitle? {
        val index = listItems[currentItemIndex()].subIndex
        // A subIndex of zero or below means the item has no subtitle, so range, offset and seek
        // steps all skip it. Otherwise the first subtitle whose string index equals subIndex is
        // used, for example subIndex 3 matches index "3".
        if (index <= 0) return null
        return subtitleList().firstOrNull { it.index == index.toString() }
    }

    fun subtitleList(): MutableList<Subtitle> = subtitles

    // ── 绑定 ──
    override fun inflateBinding(inflater: LayoutInflater): WordDetailsHostActivityBinding {
        return WordDetailsHostActivityBinding.inflate(inflater)
    }

    override fun initData() {
    }

    // ── 生命周期 ──
    override fun onDestroy() {
        // The shared companion lists and the player survive a configuration change so the
        // recreated activity can reuse them; a real finish clears them.
        if (!isChangingConfigurations) {
            listItems.clear()
            subtitles.clear()
            points.clear()
            binding.videoPlayer.release()
        }
        WordAudioPlayer.cancel()
        releaseService()
        videoStudyRecordViewModel.onPlayPauseOrStop(playerItem.videoID)
        audioFocusManager.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // In loop mode the video is left playing when the activity pauses.
        if (!wordDetailsViewModel.isLoopMode) {
            binding.videoPlayer.pausePlay()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only a loaded, paused video, and only while playingFlow is false.
        if (!wordDetailsViewModel.playingFlow.value && binding.videoPlayer.isLoaded() && binding.videoPlayer.isPaused()) {
            resumePlayback()
        }
    }

    override fun initViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 使用 Lifecycle 管理学习记录
        lifecycle.addObserver(videoStudyRecordViewModel)
        // Lets the study-record view model ask whether loop mode is on.
        videoStudyRecordViewModel.playbackChecker = { isSessionActive() }

        // data init
        wordDetailsViewModel.videoId = videoPath
        wordDetailsViewModel.playerItem = playerItem
        // The view model gets the shared points list itself, not a copy, since the same
        // MutableList object is assigned.
        wordDetailsViewModel.sentences = points

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                wordDetailsViewModel.playingFlow.collect {
                    updatePlaybackState()
                }
            }
        }

        // 视频封面
        binding.coverIcon.loadWith(wordDetailsViewModel.playerItem.coverPath)
        binding.backIcon.setOnClickListener(::onBackClick)
        val recyclerView = binding.viewPager
        // ViewPager2 hosts its pages in an inner RecyclerView, and the overscroll glow is disabled
        // there.
        val child = recyclerView.children.firstOrNull()
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }
        recyclerView.adapter = WordDetailsAdapter(this, listItems)
        recyclerView.orientation = ViewPager2.ORIENTATION_VERTICAL

        // 预加载相邻的一页
        recyclerView.offscreenPageLimit = 1
        // The callback is registered before setCurrentItem so that the jump to startPosition goes
        // through it. Each selection resets the repeat count, loads that sentence's saved offset
        // and starts the audio cycle again.
        recyclerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateSwipeGuide(currentItemIndex())
                repeatCount = 0
                findCurrentSubtitle()?.let {
                    wordDetailsViewModel.loadOffset(playerItem, it)
                    updateOffsetText()
                }
                wordDetailsViewModel.stopPlayback()
                videoStudyRecordViewModel.onPlayStart(playerItem)
                playCurrentAudio()
                updatePlaybackState()
            }
        })
        recyclerView.setCurrentItem(startPosition, false)
        updateOffsetText()
        binding.addIcon.setOnClickListener(::onIncreaseOffsetClick)
        binding.subtractIcon.setOnClickListener(::onDecreaseOffsetClick)

        if (PreferenceStore.getBoolean("word_details_use_guide_float_view_is_hide", false)) {
            binding.useGuideContainer.isVisible = false
        } else {
            binding.useGuideContainer.isVisible = true
            binding.useGuideCloseIcon.setOnClickListener(::onUseGuideDismiss)
        }

        binding.useGuideIcon.setOnClickListener(::onTutorialClick)
        showSwipeGuideIfNeeded()
        setupVideoPlayer()
    }

    override fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Bottom padding is forced to 0 while the other sides follow the system bars.
        view.updatePadding(left = systemBarsInsets.left,
            top = systemBarsInsets.top,
            right = systemBarsInsets.right,
            bottom = 0)
        return insets
    }

    fun updateSwipeGuide(position: Int) {
        // The guide is dismissed permanently once the user reaches any page other than the
        // starting one.
        if (binding.swipeGuideIcon.isVisible && position != startPosition) {
            PreferenceStore.setBoolean("is_word_details_swipe_guide_showed", true)
            binding.swipeGuideIcon.visibility = View.GONE
        }
    }

    fun showSwipeGuideIfNeeded() {
        if (!PreferenceStore.getBoolean("is_word_details_swipe_guide_showed", false)) {
            binding.swipeGuideIcon.visibility = View.VISIBLE
            binding.swipeGuideIcon.setLoadingAnimation(R.drawable.img_ydsh_apng)
        } else {
            binding.swipeGuideIcon.visibility = View.GONE
        }
    }

    fun setupVideoPlayer() {
        binding.videoPlayer.onVideoLoaded = ::onVideoLoaded
        binding.videoPlayer.rangeEndCall = object : VideoPlayerView.OnRangeEndCallback {

            // These flags live on the callback object, so they persist across range-end events of
            // this player.
            var handling = false
            var lastTime = 0L

            override fun onRangeEnd() {
                // 50ms 内的重复回调直接忽略
                if (System.currentTimeMillis() - lastTime < 50) {
                    Logger.log("onRangeEnd: $handling")
                    return
                }
                lastTime = System.currentTimeMillis()
                if (handling) {
                    Logger.log("onRangeEnd: $handling")
                    return
                }
                handling = true
                val subtitle = findCurrentSubtitle()
                if (subtitle != null) {
                    pauseVideo()
                    if (wordDetailsViewModel.isLoopMode) {
                        // In loop mode the same page replays until repeatCount reaches loopCount.
                        // For example, with loopCount 3 the third range end resets the count and
                        // moves to the next page after the delay. Outside loop mode the page
                        // replays without limit.
                        repeatCount++
                        if (repeatCount >= wordDetailsViewModel.loopCount) {
                            repeatCount = 0
                            runAfterDelay { nextPage() }
                        } else {
                            playCurrentAudio()
                        }
                    } else {
                        playCurrentAudio()
                    }
                }
                handling = false
            }
        }
    }

    fun loadVideo() {
        Logger.log("loadVideo: ")
        // The range is set first because the load path below passes getRangeStart to playFile.
        updateRangeProgress()
        // If the same file is already loaded, only a seek is needed. Otherwise the file is loaded
        // at the range start, and the false argument is passed through to playFile unchanged.
        if (binding.videoPlayer.getCurrentPath() == wordDetailsViewModel.playerItem.filePath) {
            Logger.log("loadVideo: seekToRangeStart")
            seekToRangeStart()
            return
        }
        Logger.log("loadVideo: load")
        binding.videoPlayer.playFile(wordDetailsViewModel.playerItem.filePath,
            binding.videoPlayer.getRangeStart(),
            false)
    }

    /**
     * Data travels through these process-wide lists instead of the Intent, so start must run
     * before the activity is created. Only the lightweight fields go into extras.
     */
    companion object Launcher {
        val listItems: MutableList<ListItem> = mutableListOf()

        val subtitles: MutableList<Subtitle> = mutableListOf()

        val points: MutableList<VideoPointsData> = mutableListOf()

        fun start(
            context: Context,
            playerItem: PlayerItem,
            word: List<ListItem>,
            points: List<VideoPointsData>,
            subTitles: List<Subtitle>,
            position: Int
        ) {
            // Each list is cleared before filling, so a new launch replaces the previous session's
            // data instead of appending to it.
            listItems.clear()
            listItems.addAll(word)
            Launcher.points.clear()
            Launcher.points.addAll(points)
            subtitles.clear()
            subtitles.addAll(subTitles)
            context.startActivity(Intent(context,
                WordDetailsHostActivity::class.java).apply {
                putExtra("videoPath", playerItem.filePath)
                putExtra("playerItem", playerItem)
                putExtra("position", position)
            })
        }
    }
}
