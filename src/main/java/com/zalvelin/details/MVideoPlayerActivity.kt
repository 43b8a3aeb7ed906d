/*
 * Runs the video player screen. initViews takes the item from the view model or the intent, wires
 * the controls, subtitle views and tabs, and loads the file. initData then works out the duration
 * and loads knowledge points and subtitles in a coroutine. Each player tick goes through
 * onPlayerTime, which loops the play range, holds repeat mode on its line, moves the subtitle
 * views and passes the time to registered callbacks. Saves and deletes of words and points arrive
 * as EventBus events and run one at a time under favoriteLock, then post database events, notify
 * the shared view model and recount the words badge.
 */
package com.zalvelin.details

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.details.binding.TabCustomViewBinding
import app.details.binding.VideoPlayPopupMenuBinding
import app.prefs.PreferenceStore
import app.subtitle.SubtitleParser
import app.video.VideoPagerAdapter
import app.video.formatDuration
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvelin.amei.vimport.VideoImporter
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.CalvoRixTable
import com.zalvelin.database.tables.VideoKnowledgePointsTable
import com.zalvelin.database.tables.VideoTable
import com.zalvelin.details.ai.VideoAITaskEvent
import com.zalvelin.details.ai.VideoAITaskManger
import com.zalvelin.details.event.PointsDBEvent
import com.zalvelin.details.event.WordDBEvent
import com.zalvelin.details.fragment.CalvoRixFragment
import com.zalvelin.details.fragment.VideoClipFragment
import com.zalvelin.details.fragment.VideoSentenceFragment
import com.zalvelin.details.parser.VideoPointsData
import com.zalvelin.details.parser.VideoPointsParser
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.record.AudioDeviceHelper
import com.zalvelin.details.record.RecordManager
import com.zalvelin.details.repo.TranslationRepo
import com.zalvelin.details.repo.VideoStudyDataRepo
import com.zalvelin.details.viewmodel.PlayDetailsShareViewModel
import com.zalvelin.details.viewmodel.PlayerViewModel
import com.zalvelin.details.viewmodel.VideoStudyRecordViewModel
import com.zalvelin.ffmpeg.FFmpegFacade
import com.zalvelin.ffmpeg.VideoTranscodingUtils
import com.zalvelin.http.bean.VideoInfoBean
import com.zalvelin.videoplayer.VideoPlayerConfig
import com.zalvelin.videoplayer.player.PlayerEvent
import events.AddFavoriteEvent
import events.WordRecordEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import subtitle.Subtitle
import ui.popup.BrightnessPopup
import ui.popup.DelayPopup
import ui.popup.SpeedPopup
import ui.popup.SwitchPopup
import videoplayer.binding.VideoPlayActivityBinding
import words.buildHighlight
import words.WordsContentMaker

/**
 * The player screen: plays a [PlayerItem] (an imported video or a lesson video) with its subtitles,
 * and hosts the clips, sentences and saved-words tabs. Subtitle times are shifted by the video's
 * subtitle offset into video time ([offsetSubtitleList]); a clip narrows playback to a range that
 * loops.
 */
class MVideoPlayerActivity : BaseActivity<VideoPlayActivityBinding>() {

    /**
     * Called on every tick with the time and the current line's own index parsed to a number, or
     * -1 when no line is current or its index isn't numeric.
     */
    interface TimeChangedCallback {
        fun onTimeChanged(time: Long, subIndex: Int)
    }

    /**
     * Entry points for opening the player; the tab constants are pager positions in the order
     * setupTabs adds its fragments.
     */
    companion object launcher {
        private const val EXTRA_PLAYER_ITEM = "playerItem"
        const val TAB_CLIPS = 0
        const val TAB_SENTENCES = 1
        const val TAB_WORDS = 2

        /**
         * The item travels as an extra under EXTRA_PLAYER_ITEM, which initViews reads back as a
         * serializable.
         */
        fun start(context: Context, item: PlayerItem) {
            context.startActivity(Intent(context, MVideoPlayerActivity::class.java).putExtra(EXTRA_PLAYER_ITEM, item))
        }

        fun launch(context: Context, item: PlayerItem) = start(context, item)
    }

    /**
     * Set in initViews; when that finishes early it stays uninitialised, which initData, onPause
     * and onDestroy check before touching it.
     */
    lateinit var playerItem: PlayerItem
    val videoImporter by lazy { VideoImporter(this) }

    /** Milliseconds; -1 until the video's length is known. */
    var totalDuration: Long = -1
    /**
     * Lines in file time as parsed; views, tabs and lookups use offsetSubtitleList instead.
     */
    var subtitles: List<Subtitle> = emptyList()
        private set
    /**
     * Rebuilt by applySubtitleOffset after every load and every offset change; positions in it are
     * what currentSubIndex holds.
     */
    var offsetSubtitleList: List<Subtitle> = emptyList()
        private set
    val subtitlesFromParser: List<VideoPointsData> get() = pointsParser.points
    /**
     * The play range in video milliseconds; 0 and Long.MAX_VALUE mean the whole video, and
     * onPlayEnd tests the end against Long.MAX_VALUE to tell a clip from a full play.
     */
    var playStartTime = 0L
        private set
    var playEndTime = Long.MAX_VALUE
        private set
    var pressStartTime = 0L

    private val pointsParser = VideoPointsParser()
    /**
     * Iterated over a copy on each tick, so a callback can remove itself while being called.
     */
    private val timeCallbacks = mutableListOf<TimeChangedCallback>()
    /**
     * True only when the last load parsed at least one line.
     */
    private var subtitlesLoaded = false
    /**
     * Milliseconds subtracted from both times of every line.
     */
    private var subtitleOffset = 0
    /**
     * Position in offsetSubtitleList of the line last made current, or -1; a list position, not
     * the line's own index field.
     */
    private var currentSubIndex = -1
    private var repeatSentence = false
    /**
     * The last state the player reported, kept so a repeated report is dropped.
     */
    private var playing = false
    /**
     * Filled by position as TabLayoutMediator builds each tab; updateTabBadge does nothing for a
     * tab not built yet.
     */
    private val tabViews = mutableMapOf<Int, TabCustomViewBinding>()
    /**
     * Serialises the coroutines that save and delete words and points, for both event handlers.
     */
    private val favoriteLock = Mutex()

    private val playerViewModel: PlayerViewModel by viewModels()
    private val studyRecordViewModel: VideoStudyRecordViewModel by viewModels()
    /**
     * Created with this activity as owner, so fragments that ask for it with the activity as owner
     * get the same instance.
     */
    private val shareViewModel: PlayDetailsShareViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[PlayDetailsShareViewModel::class.java]
    }
    private val database by lazy { AppDataBase.getInstance(this) }
    private val translationRepo by lazy { TranslationRepo(application) }

    /** The subtitle views of the layout: under the video, and over it. */
    private val subtitleViews get() = listOfNotNull(binding.includeControlBottom.subtitleView, binding.includeMaskView?.subtitleView)

    override fun inflateBinding(inflater: LayoutInflater): VideoPlayActivityBinding =
        VideoPlayActivityBinding.inflate(inflater)

    override fun initViews() {
        // Made anew by a turn, the screen goes on with the view model's item (the AI task may have updated it).
        val item = playerViewModel.playerItem ?: intent.getSerializableExtra(EXTRA_PLAYER_ITEM) as? PlayerItem
        if (item == null) {
            // Opened without a video (the playback notification when no player runs): nothing to show.
            finish()
            return
        }
        playerItem = item
        // Stored in the view model first, so a recreated screen picks up this item in the line
        // above.
        playerViewModel.playerItem = item
        // The offset starts from the value saved with the item.
        subtitleOffset = item.offSetTime
        lifecycle.addObserver(EventLifecycle())
        // The study record view model follows the screen's lifecycle as an observer.
        lifecycle.addObserver(studyRecordViewModel)

        binding.includeTop.ivBack.setOnClickListener { finish() }
        binding.includeTop.ivMore.setOnClickListener { showMenu(it) }
        binding.tvVideoSpeed.setOnClickListener { showSpeedPopup(it) }
        // Any requested orientation other than landscape turns into landscape; landscape turns
        // into portrait.
        binding.ivFullScreen?.setOnClickListener {
            requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // The top bar follows the bottom bar, so one tap shows or hides both.
        binding.flVideoContainer?.setOnClickListener { setControlsVisible(!binding.includeControlBottom.llBottomControl.isVisible) }
        binding.debugVideoInfo.root.isVisible = false
        // The guide shows until its done button is tapped once; the flag is kept in
        // PreferenceStore for later visits.
        binding.includePlayerUseGuide?.let { guide ->
            guide.root.isVisible = !PreferenceStore.getBoolean("player_use_guide_showed", false)
            guide.tvDone.setOnClickListener {
                PreferenceStore.putBoolean("player_use_guide_showed", true)
                guide.root.isVisible = false
            }
        }
        binding.includeUserDataView?.root?.setOnClickListener {
            // The popup changes which study panels are enabled; their visibility is reapplied when
            // it closes.
            SwitchPopup(this).apply { setOnDismissListener { updateStudyDataVisibility() } }
                .showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        }
        setupControls()
        setupSubtitleViews()
        setupTabs()
        setupPressTalk()
        updateStudyDataVisibility()

        // The listener is attached before load, so this load's events reach playerEvents.
        binding.vlcVideoLayout.setPlayerEventListener(playerEvents)
        binding.vlcVideoLayout.load(item.filePath, true)
    }

    override fun initData() {
        // Nothing loads when initViews finished without an item.
        if (!::playerItem.isInitialized) return
        lifecycleScope.launch {
            val item = playerItem
            // A stored duration of zero or less is not used; the file is probed instead.
            val duration = item.videoDuration.takeIf { it > 0 } ?: FFmpegFacade.probeMedia(item.filePath)
            // Only lesson items carry knowledge points to parse.
            if (item is PlayerItem.InVideoTableItem) {
                pointsParser.loadAndParse(this@MVideoPlayerActivity, item.videoID, item.knowledge)
            }
            loadSubtitles()
            // Known only now, so the clips tab, which waits for it, cuts the clips at the lines.
            totalDuration = duration
            // The first badge count uses the default range, which is the whole video.
            suspendUpdateTabWordsCount()
            updateStudyData()
        }
    }

    // ---- subtitles

    private suspend fun loadSubtitles() {
        val item = playerItem
        val file = File(item.srtFilePath)
        // A blank path or a path that isn't a file gives an empty list, which counts as no
        // subtitles below.
        val parsed = if (item.srtFilePath.isNotBlank() && file.isFile) {
            withContext(Dispatchers.IO) {
                // Reading and parsing run on the IO dispatcher; the second argument is 2 for the
                // Chinese-English type and 1 for any other.
                SubtitleParser.parseSubtitles(readSubtitleText(file), if (item.srtType == VideoTable.SRT_TYPE_CN_EN) 2 else 1)
            }
        } else {
            emptyList()
        }
        subtitles = parsed
        // Applied even to an empty list, so the views drop any lines from a previous load.
        applySubtitleOffset()
        subtitlesLoaded = parsed.isNotEmpty()
        binding.includeControlBottom.tvSubtitleIsGenerating?.isVisible = !subtitlesLoaded
        // An imported video without subtitles gets them made by the AI service.
        if (!subtitlesLoaded && item is PlayerItem.VideoTableItem) {
            // Lesson items never start a task here; their generating hint still shows while they
            // have no lines.
            VideoAITaskManger.startTask(this, item.table.videoName, item.videoID, item.fileMd5, item.filePath, item.videoDuration)
        }
        // Listeners of the shared view model re-read the range after every load, including the
        // reload after an AI task.
        shareViewModel.emitRangeChangeEvent()
    }

    /** Shifts the subtitles into video time: a positive offset shows each line earlier. */
    private fun applySubtitleOffset() {
        // With an offset of 500, a line at 2000 to 3500 becomes 1500 to 3000; with -500 it becomes
        // 2500 to 4000.
        offsetSubtitleList = subtitles.map { it.copy(startTime = it.startTime - subtitleOffset, endTime = it.endTime - subtitleOffset) }
        subtitleViews.forEach { it.setSubTitles(offsetSubtitleList) }
        // Positions from the old list mean nothing in the new one, so the current line is cleared.
        resetSubtitleView()
    }

    private fun setupSubtitleViews() {
        val opacity = SubtitleConfig.getBgOpacity()
        subtitleViews.forEach { view ->
            view.setSubtitleBgOpacity(opacity)
            // A view's pause request pauses without showing the controls; its resume request
            // plays.
            view.videoControlPause = { pause -> if (pause) pausePlayback(false) else startPlayback() }
            view.translationRepo = { translationRepo.translate(it) }
            view.enContentMaker = { en -> highlightSavedWords(en) }
        }
    }

    /** The line with the words saved from it in colour and its knowledge points marked. */
    private suspend fun highlightSavedWords(en: String): CharSequence {
        // The line is found by exact text, the first one when several match; text with no matching
        // line, or a line whose index isn't a number, comes back plain.
        val sub = offsetSubtitleList.firstOrNull { it.enContent == en } ?: return en
        val index = sub.index.toIntOrNull() ?: return en
        // The saved words of this video and this line, each with its offset in the line, drive the
        // colouring.
        val words = database.getCalvoRixTableDao().getWordsByVideoIdAndSubIndex(playerItem.videoID, index)
        return buildHighlight(en, words.map { WordsContentMaker(it.word, it.subOffset, it.subIndex) }, sub.index,
            parseSubtitlePoint(sub)?.points, true, null)
    }

    fun hasSubtitles(): Boolean = subtitlesLoaded

    /**
     * Keeps lines whose start lies in the half-open range: with a range of 10000 to 20000, a line
     * from 9000 to 11000 is left out and one starting at 19999 stays.
     */
    fun getRangeSubtitles(): List<Subtitle> =
        offsetSubtitleList.filter { it.startTime >= playStartTime && it.startTime < playEndTime }

    /**
     * A line whose index isn't a number is looked up as -1 together with its text.
     */
    fun parseSubtitlePoint(subtitle: Subtitle): VideoPointsData? =
        pointsParser.findSentence(subtitle.index.toIntOrNull() ?: -1, subtitle.enContent)

    fun resetSubtitleView() {
        currentSubIndex = -1
        subtitleViews.forEach { it.setCurrentIndex(-1) }
    }

    fun addTimeChangedCallback(callback: TimeChangedCallback) {
        timeCallbacks += callback
    }

    fun removeTimeChangedCallback(callback: TimeChangedCallback) {
        timeCallbacks -= callback
    }

    // ---- playback

    fun startPlayback() {
        binding.vlcVideoLayout.play()
    }

    fun pausePlayback(showControls: Boolean) {
        binding.vlcVideoLayout.pausePlay()
        if (showControls) setControlsVisible(true)
    }

    /**
     * The start time passes through seekTo2, so a line outside the play range lands at the range's
     * nearer end.
     */
    fun seekToSubtitle(subtitle: Subtitle) {
        seekTo2(subtitle.startTime)
        startPlayback()
    }

    /** Seeks within the play range: a time outside it is moved to its nearer end. */
    fun seekTo2(time: Long) {
        // With a range of 10000 to 20000, 25000 seeks to 20000 and 3000 to 10000; when the end
        // lies below the start, maxOf makes both bounds the start, so coerceIn gets no inverted
        // bounds and the seek goes there.
        binding.vlcVideoLayout.seek(time.coerceIn(playStartTime, maxOf(playStartTime, playEndTime)))
    }

    /**
     * Stores the range, passes it to the player view model, tells the tabs through the shared view
     * model, and recounts the words badge for it.
     */
    fun setVideoRange(start: Long, end: Long) {
        playStartTime = start
        playEndTime = end
        playerViewModel.setRange(start, end)
        shareViewModel.emitRangeChangeEvent()
        lifecycleScope.launch { suspendUpdateTabWordsCount() }
    }

    fun hideControls() = setControlsVisible(false)

    /**
     * The bottom controls and the top bar are shown and hidden together.
     */
    private fun setControlsVisible(visible: Boolean) {
        binding.includeControlBottom.llBottomControl.isVisible = visible
        binding.includeTop.root.isVisible = visible
    }

    private val playerEvents = object : PlayerEvent {
        override fun onLoaded() {
            // The speed kept in the view model is set again on every load.
            binding.vlcVideoLayout.setPlaySpeed(playerViewModel.playbackSpeed)
            // After a turn the video goes on from where it stood.
            if (playerViewModel.seekPosition > 0) binding.vlcVideoLayout.seek(playerViewModel.seekPosition.toLong())
        }

        override fun onPlayStateChange(isPlaying: Boolean) = onPlayStateChanged(isPlaying)

        override fun onTimeChanged(current: Long) = onPlayerTime(current)

        override fun onPlayEnd() {
            // A clip that ends where the video ends loops here: the end comes before a tick at its range end.
            if (playEndTime == Long.MAX_VALUE) binding.includeControlBottom.ivPause.isSelected = false
            else { startPlayback(); seekTo2(playStartTime) }
        }
    }

    private fun onPlayStateChanged(isPlaying: Boolean) {
        // The player may report the same state twice (at the end); the study time counts each change once.
        if (isPlaying == playing) return
        playing = isPlaying
        binding.includeControlBottom.ivPause.isSelected = isPlaying
        if (isPlaying) {
            // Each start opens a study period; each stop closes it and refreshes the figures
            // shown.
            studyRecordViewModel.onPlayStart(playerItem)
        } else {
            studyRecordViewModel.onPlayPauseOrStop(playerItem.videoID)
            updateStudyData()
        }
    }

    private fun onPlayerTime(current: Long) {
        // The position is kept in the view model as an Int on every tick.
        playerViewModel.baseSeek = current.toInt()
        // The range loops: reaching its end goes back to its start.
        if (current >= playEndTime && playEndTime > playStartTime) {
            binding.vlcVideoLayout.seek(playStartTime)
            return
        }
        val views = subtitleViews
        // The line at this time as the first subtitle view finds it, or -1.
        val position = views.firstOrNull()?.findSubtitleIndex(current) ?: -1
        // In repeat mode, once time leaves the current line it jumps back to that line's start and
        // skips the rest of the tick; before any line has been current, repeat does nothing.
        if (repeatSentence && currentSubIndex > -1 && position != currentSubIndex) {
            binding.vlcVideoLayout.seek(offsetSubtitleList[currentSubIndex].startTime)
            return
        }
        views.forEach { it.onTimeChanged(current) }
        // upsertCount runs once for a line, when it becomes current, not on every tick inside it.
        if (position > -1 && position != currentSubIndex) {
            val index = offsetSubtitleList[position].index
            lifecycleScope.launch { database.getVideoCaptionStatsDao().upsertCount(playerItem.videoID, index) }
        }
        // A tick between lines keeps the last line current, so repeat mode and findSentence still
        // refer to it.
        if (position > -1) currentSubIndex = position
        val subIndex = if (position > -1) offsetSubtitleList[position].index.toIntOrNull() ?: -1 else -1
        // Time mode, or no lines, shows current and total time, with an unknown total shown as 0;
        // otherwise the line number, e.g. position 4 of 120 lines shows 5/120, and -1 shows 0/120.
        binding.includeControlBottom.tvTimeOrNum?.text = if (VideoPlayerConfig.isShowTimeMode || offsetSubtitleList.isEmpty()) {
            "${current.formatDuration()}/${totalDuration.coerceAtLeast(0).formatDuration()}"
        } else {
            "${position + 1}/${offsetSubtitleList.size}"
        }
        // A copy is iterated, so callbacks added or removed during the loop don't disturb it.
        timeCallbacks.toList().forEach { it.onTimeChanged(current, subIndex) }
    }

    private fun setupControls() {
        val controls = binding.includeControlBottom
        controls.ivPause.setOnClickListener {
            // Chooses by the player's own state rather than the playing field.
            if (binding.vlcVideoLayout.isPlaying()) pausePlayback(false) else startPlayback()
        }
        // Previous and next line starts come from the first subtitle view and pass through
        // seekTo2; a null start does nothing.
        controls.ivSeekPre.setOnClickListener { subtitleViews.firstOrNull()?.getPreStartTime()?.let { seekTo2(it) } }
        controls.ivSeekNext.setOnClickListener { subtitleViews.firstOrNull()?.getNextStartTime()?.let { seekTo2(it) } }
        // The repeat state lives only in this screen and starts off.
        controls.ivRepeat.setOnClickListener {
            repeatSentence = !repeatSentence
            it.isSelected = repeatSentence
        }
        controls.ivEnableEn?.isSelected = VideoPlayerConfig.isEnabled
        controls.ivEnableEn?.setOnClickListener {
            it.isSelected = !VideoPlayerConfig.isEnabled
            subtitleViews.forEach { view -> view.setSubtitleEnabled(it.isSelected) }
        }
        controls.ivAudio.isSelected = VideoPlayerConfig.isAudioMode
        // The audio mode is kept in VideoPlayerConfig, where onPause reads it.
        controls.ivAudio.setOnClickListener {
            VideoPlayerConfig.isAudioMode = !VideoPlayerConfig.isAudioMode
            it.isSelected = VideoPlayerConfig.isAudioMode
        }
        // Only the mode flips here; the text changes on the next tick.
        controls.tvTimeOrNum?.setOnClickListener { VideoPlayerConfig.isShowTimeMode = !VideoPlayerConfig.isShowTimeMode }
    }

    // ---- menu and popups

    private fun showMenu(anchor: View) {
        val menu = VideoPlayPopupMenuBinding.inflate(layoutInflater, null, false)
        val window = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Only imported videos have a row in my videos, where the transcode shows its progress.
        menu.layoutTranscoding.isVisible = playerItem is PlayerItem.VideoTableItem
        menu.layoutTranscoding.setOnClickListener {
            window.dismiss()
            // The video is re-encoded in place and can't be opened meanwhile, so the player closes;
            // the transcode outlives it.
            val item = playerItem
            GlobalScope.launch { VideoTranscodingUtils.transcode(item.videoID, item.filePath, item.filePath) }
            finish()
        }
        // The delete runs in lifecycleScope after the menu closes.
        menu.layoutDelVideo.setOnClickListener { window.dismiss(); lifecycleScope.launch { deleteCurrentVideo() } }
        menu.layoutVideoSpeed.setOnClickListener { window.dismiss(); showSpeedPopup(anchor) }
        menu.layoutModifySubtitle.setOnClickListener {
            window.dismiss()
            // The popup gets the current offset and the duration as an Int, -1 while it is
            // unknown; every change is applied at once through onSubtitleOffsetChanged.
            DelayPopup(this, subtitleOffset, totalDuration.toInt()) { onSubtitleOffsetChanged(it) }
                .apply { setOnDismissListener { saveSubtitleOffset() } }
                .showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        }
        menu.layoutSetSubtitleOpacity.setOnClickListener {
            window.dismiss()
            // The chosen opacity is stored in SubtitleConfig and set on every subtitle view.
            BrightnessPopup(this) { alpha ->
                SubtitleConfig.setBgOpacity(alpha)
                subtitleViews.forEach { it.setSubtitleBgOpacity(alpha) }
            }.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        }
        menu.layoutShare.setOnClickListener {
            window.dismiss()
            lifecycleScope.launch { shareFromMenu() }
        }
        window.showAsDropDown(anchor)
    }

    private fun showSpeedPopup(anchor: View) {
        // The speed goes into the view model, so onLoaded sets it again after a reload; the label
        // shows it with an X, e.g. 1.5X.
        SpeedPopup(this, playerViewModel.playbackSpeed) { speed ->
            playerViewModel.playbackSpeed = speed
            binding.vlcVideoLayout.setPlaySpeed(speed)
            binding.tvVideoSpeed.text = "${speed}X"
        }.showAsDropDown(anchor)
    }

    /** The new offset moves every line. */
    private fun onSubtitleOffsetChanged(offsetMs: Int) {
        // Every line moves, and the tabs are told so they re-read the range.
        subtitleOffset = offsetMs
        applySubtitleOffset()
        shareViewModel.emitRangeChangeEvent()
    }

    /** An imported video keeps its offset in its row once the offset window closes. */
    private fun saveSubtitleOffset() {
        // Lesson items keep no offset, and an unchanged offset is not written again.
        val item = playerItem as? PlayerItem.VideoTableItem ?: return
        if (item.table.offSetTime == subtitleOffset) return
        // The item's table is replaced too, so the next close compares against the saved value.
        item.table = item.table.copy(offSetTime = subtitleOffset)
        lifecycleScope.launch { database.getVideoTableDao().update(item.table) }
    }

    // ---- tabs

    private fun setupTabs() {
        // When the layout has no pager or no tab layout, no tabs are built and every badge update
        // does nothing.
        val pager = binding.viewPager ?: return
        val tabs = binding.tabLayout ?: return
        val titles = listOf("片段", "字幕", "生词")
        // Fragment order matches TAB_CLIPS, TAB_SENTENCES and TAB_WORDS.
        pager.adapter = VideoPagerAdapter(this, listOf(VideoClipFragment.create(), VideoSentenceFragment.createInstance(), CalvoRixFragment.newInstance()))
        // All three pages are kept alive off screen.
        pager.offscreenPageLimit = titles.size
        TabLayoutMediator(tabs, pager) { tab, position ->
            val view = TabCustomViewBinding.inflate(layoutInflater)
            view.tvText.text = titles[position]
            view.tvCount.isVisible = false
            tabViews[position] = view
            tab.customView = view.root
        }.attach()
        binding.ivTabIndicator?.let { pager.registerOnPageChangeCallback(PageScrollListener(it, this)) }
        // Opens on the sentences tab without a scroll animation.
        pager.setCurrentItem(TAB_SENTENCES, false)
    }

    fun updateTabBadge(tab: Int, count: Int) {
        val view = tabViews[tab] ?: return
        view.tvCount.text = count.toString()
        // A count of 0 hides the badge.
        view.tvCount.isVisible = count > 0
    }

    /** Moves the tab indicator under the tabs as the pages scroll. */
    fun onIndicatorScrolled(indicator: ImageView, position: Int, offset: Float) {
        // The indicator is centred under each tab and slid between the centres by offset; with
        // tabs at 0 and 200, each 200 wide, and an indicator 40 wide, the centres give 80 and 280,
        // so offset 0.5 puts it at 180; the last tab has no next and uses itself.
        val tabs = binding.tabLayout ?: return
        val from = tabs.getTabAt(position)?.view ?: return
        val to = tabs.getTabAt(position + 1)?.view ?: from
        val fromX = from.left + (from.width - indicator.width) / 2f
        val toX = to.left + (to.width - indicator.width) / 2f
        indicator.translationX = fromX + (toX - fromX) * offset
    }

    /** The words tab shows how many words and points are saved in the play range. */
    suspend fun suspendUpdateTabWordsCount() {
        val videoId = playerItem.videoID
        // Both counts cover saved rows of this video whose video time lies in the play range; the
        // badge shows their sum.
        val words = database.getCalvoRixTableDao().getWordsCountByVideoIdAndVideoTimeRange(videoId, playStartTime, playEndTime)
        val points = database.getVideoKnowledgePointsTableDao().getCountByVideoIdAndVideoTimeRange(videoId, playStartTime, playEndTime)
        updateTabBadge(TAB_WORDS, words + points)
    }

    // ---- saved words and points

    /** The word and point windows post this to save what they show; a second save counts one more query. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddFavoriteEvent) {
        // One save at a time, so a word looked up twice in a row is counted, not stored twice.
        lifecycleScope.launch { favoriteLock.withLock { saveFavorite(event.event) } }
    }

    private suspend fun saveFavorite(event: AddFavoriteEvent.Event) {
        val videoId = playerItem.videoID
        val now = System.currentTimeMillis()
        when (event) {
            is AddFavoriteEvent.Event.WordEvent -> {
                // The word's line is found by the text it was tapped in, else the current line; no
                // line, or an index that isn't a number, ends the save.
                val sub = findSentence(event.bean.textviewText) ?: return
                val subIndex = sub.index.toIntOrNull() ?: return
                val dao = database.getCalvoRixTableDao()
                // A saved word is keyed by video, line index and offset in the line, so the same
                // word at another offset gets its own row.
                val old = dao.getWordsByVideoIdAndSubIndexAndSubOffset(videoId, subIndex, event.bean.offset)
                // An existing row gets one more query and a new update time; a new row starts at
                // one query, takes the line's start as its video time and the translations joined,
                // and gets the id that insert returns.
                val row = old?.copy(queryCount = old.queryCount + 1, updateTime = now)?.also { dao.update(it) }
                    ?: CalvoRixTable(videoId = videoId, word = event.data.word, subIndex = subIndex, subOffset = event.bean.offset,
                        queryCount = 1, videoTime = sub.startTime, us = event.data.us, uk = event.data.uk,
                        trs = event.data.trs.joinToString("；")).let { it.copy(id = dao.insert(it)) }
                // ADD or UPDATE is chosen by whether a row existed before this save.
                EventBus.getDefault().post(WordDBEvent(if (old == null) WordDBEvent.Status.ADD else WordDBEvent.Status.UPDATE, row))
                shareViewModel.emitReloadWordListEvent(row.word, row.subOffset, subIndex)
            }
            is AddFavoriteEvent.Event.PointsEvent -> {
                val sub = findSentence(event.content) ?: return
                val subIndex = sub.index.toIntOrNull() ?: return
                val point = event.pointData
                val dao = database.getVideoKnowledgePointsTableDao()
                // A point is keyed by video, point text and line index.
                val old = dao.getByVideoIdAndPointAndSubIndex(videoId, point.extract_content, subIndex)
                val row = old?.copy(queryCount = old.queryCount + 1, updateTime = now)?.also { dao.update(it) }
                    ?: VideoKnowledgePointsTable(videoId = videoId, sentence = event.content, point = point.extract_content,
                        pointType = point.point_type, hitRange = point.hit_range, subIndex = subIndex, queryCount = 1,
                        videoTime = sub.startTime, explain = point.explain, colorIndex = point.colorIndex)
                        .let { it.copy(id = dao.insert(it)) }
                EventBus.getDefault().post(PointsDBEvent(if (old == null) PointsDBEvent.Status.ADD else PointsDBEvent.Status.UPDATE, row))
                // Points have no offset in the line and pass 0.
                shareViewModel.emitReloadWordListEvent(row.point, 0, subIndex)
            }
        }
        // After either kind of save, the subtitle views refresh their word marks and the badge is
        // recounted.
        subtitleViews.forEach { it.updateCurrentWordClick() }
        suspendUpdateTabWordsCount()
    }

    /** A saved word or point tapped again in its window: its row is deleted and the window told. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WordRecordEvent) {
        // Deletes run under the same lock as saves, so a delete can't interleave with a save of
        // the same row.
        lifecycleScope.launch {
            favoriteLock.withLock {
                when (val action = event.action) {
                    is WordRecordEvent.Action.WordRecord -> with(action.table) {
                        database.getCalvoRixTableDao().delete(this)
                        EventBus.getDefault().post(WordDBEvent(WordDBEvent.Status.DEL, this))
                        shareViewModel.emitReloadWordListEvent(word, subOffset, subIndex)
                    }
                    is WordRecordEvent.Action.Delete -> with(action.point) {
                        database.getVideoKnowledgePointsTableDao().delete(this)
                        EventBus.getDefault().post(PointsDBEvent(PointsDBEvent.Status.DEL, this))
                        shareViewModel.emitReloadWordListEvent(point, 0, subIndex)
                    }
                }
                subtitleViews.forEach { it.updateCurrentWordClick() }
                suspendUpdateTabWordsCount()
            }
        }
    }

    /** The line a word was taken from: the one with this text, else the line on screen. */
    private fun findSentence(text: String): Subtitle? =
        offsetSubtitleList.firstOrNull { it.enContent == text } ?: offsetSubtitleList.getOrNull(currentSubIndex)

    // ---- AI subtitles

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoAITaskEvent) {
        // Only imported videos listen; events for other videos or with any status but done are
        // ignored.
        val item = playerItem as? PlayerItem.VideoTableItem ?: return
        if (event.videoId != item.videoID || event.status != VideoInfoBean.STATUS_DONE) return
        lifecycleScope.launch {
            // A null result leaves everything as it was; otherwise the item is replaced before the
            // reload, so loadSubtitles reads the new subtitle path.
            val updated = playerViewModel.updateVideoTableData(event.infoBean, item) ?: return@launch
            playerItem = updated
            loadSubtitles()
        }
    }

    // ---- study data

    private fun updateStudyDataVisibility() {
        // The left panel stays visible either way, fully opaque when enabled and faded to 0.3 when
        // not.
        binding.includeUserDataView?.root?.alpha = if (VideoPlayerConfig.isLeftDataEnable) 1f else 0.3f
        binding.includeMaskView?.userDateBottomView?.root?.isVisible = VideoPlayerConfig.isBottomDataEnable
        binding.includeControlBottom.llUserDateBottomView?.isVisible = VideoPlayerConfig.isBottomDataEnable
    }

    private fun updateStudyData() {
        lifecycleScope.launch {
            // A new repo is made for each refresh.
            val data = VideoStudyDataRepo(this@MVideoPlayerActivity).getData(playerItem)
            binding.includeUserDataView?.let {
                it.tvMissionDay.text = data.missionDay
                it.tvToday.setValueAndUnit(data.today.text, data.today.unit)
                it.tvWatch.setValueAndUnit(data.watch.text, data.watch.unit)
                it.tvListen.setValueAndUnit(data.listen.text, data.listen.unit)
                it.tvTotal.setValueAndUnit(data.total.text, data.total.unit)
            }
            // Both bottom panels get the same figures; watch time is shown with the unit h.
            listOfNotNull(binding.includeMaskView?.userDateBottomView, binding.includeControlBottom.userDateBottomView).forEach {
                it.tvViewsCount.text = data.viewsCount
                it.tvWatchTime.setValueAndUnit(data.watchTimeCount, "h")
                val days = data.userDateBottomView
                it.userStudyDataView.setData(days.highDayCount, days.middleDayCount, days.lowDayCount)
            }
        }
    }

    // ---- press to talk: records while pressed, then plays the recording back

    private fun setupPressTalk() {
        // Layouts without the button have no press to talk.
        val button = binding.ivPreeTalkBt ?: return
        button.setCallbacks(onPressEvent = {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            } else {
                pausePlayback(false)
                lifecycleScope.launch {
                    // Bluetooth SCO recording is used while a Bluetooth output is present, normal
                    // recording otherwise.
                    val mode = if (AudioDeviceHelper.hasBluetoothOutput()) RecordManager.Mode.BLUETOOTH_SCO else RecordManager.Mode.NORMAL
                    // The mode runs only when handleRecordMode returns true.
                    if (handleRecordMode(button, mode)) RecordManager.executeMode(mode)
                }
            }
        }, onUpEvent = {
            clearRecordIconBridge()
            RecordManager.finish(File(cacheDir, "press_talk.mp3").absolutePath) { path ->
                WordAudioPlayer.playUrls(listOf(path)) { startPlayback() }
            }
        }, onShortTapUpEvent = null)
    }

    fun clearRecordIconBridge() {
        binding.ivPreeTalkBtBg?.setImageDrawable(null)
    }

    override fun onPause() {
        super.onPause()
        // Only the audio mode goes on playing (and counts as listening) behind other screens.
        if (::playerItem.isInitialized && !VideoPlayerConfig.isAudioMode) pausePlayback(false)
    }

    override fun onDestroy() {
        // The player is released only when an item was set, since only then was a video loaded.
        if (::playerItem.isInitialized) binding.vlcVideoLayout.release()
        super.onDestroy()
    }
}
