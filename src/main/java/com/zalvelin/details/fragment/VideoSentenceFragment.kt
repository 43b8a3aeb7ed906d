/*
 * Shows the current video's subtitles as a scrolling list of sentences and keeps the playing line
 * highlighted; from the list the user can seek, select words and translate a line. The host
 * MVideoPlayerActivity pushes playback time into onTimeChanged, which looks up the matching
 * subtitle, refreshes its caption count, selects it and may scroll to it. initData collects the
 * shared view model's flows, and these trigger reloadSubtitles or partial word refreshes. The
 * subtitles and wordsList lists are handed to the adapter by reference, so they are only ever
 * changed in place and then followed by notify calls. Auto-scroll stops when the user scrolls and
 * resumes through the view's idle callback, which is configured with a 5,000 ms delay.
 */
package com.zalvelin.details.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.details.binding.DetailsFragmentVideoBinding
import app.image2.loadGif
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.video.SentenceAdapter
import app.video.SentenceItem
import com.calvorix.database.dao.VideoCaptionStatsDao
import com.calvorix.database.dao.CalvoRixTableDao
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.CalvoRixTable
import com.zalvelin.details.CenterLayoutManager
import com.zalvelin.details.MVideoPlayerActivity
import com.zalvelin.details.R
import com.zalvelin.details.scrollPositionToCenter
import com.zalvelin.details.ai.VideoInfoEvent
import com.zalvelin.details.autoservice.IPointsSelectTextAction
import com.zalvelin.details.repo.TranslationRepo
import com.zalvelin.details.viewmodel.PlayDetailsShareViewModel
import com.zalvelin.videoplayer.VideoPlayerConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import subtitle.Subtitle

class VideoSentenceFragment: BaseFragment<DetailsFragmentVideoBinding>(),
    MVideoPlayerActivity.TimeChangedCallback{

    companion object {
        fun createInstance() : VideoSentenceFragment {
            return VideoSentenceFragment()
        }
    }

    /**
     * The cast runs on every access, so any use while detached, or under a host other than
     * MVideoPlayerActivity, throws.
     */
    private val player: MVideoPlayerActivity
        get() = requireActivity() as MVideoPlayerActivity

    /**
     * Holds the running reload so that a newer reload cancels it before both can rewrite the
     * shared lists.
     */
    var job: Job? = null

    private val translationRepo: TranslationRepo by lazy {
        createTranslationRepo()
    }

    /**
     * Null when no implementation is found; word selection then only pauses playback.
     */
    private val pointsSelectAction: IPointsSelectTextAction? = ServiceLoaderUtils.loadService(IPointsSelectTextAction::class.java)

    /**
     * The same instance is given to the adapter in createAdapter, so it is never reassigned, only
     * cleared and refilled.
     */
    private val subtitles = mutableListOf<SentenceItem>()
    private val wordsList = mutableListOf<CalvoRixTable>()
    val adapter: SentenceAdapter by lazy {
        createAdapter()
    }

    /**
     * Set false by user scrolling and true again on idle; onTimeChanged scrolls only while it is
     * true.
     */
    private var autoScroll = true
    private val shareViewModel: PlayDetailsShareViewModel by lazy {
        createShareViewModel()
    }

    private val wordsTableDao: CalvoRixTableDao by lazy {
        createWordsTableDao()
    }

    private val captionStatsDao: VideoCaptionStatsDao by lazy {
        createCaptionStatsDao()
    }

    private fun createShareViewModel(): PlayDetailsShareViewModel {
        // Scoped to the activity, so fragments of the same activity share this instance and its
        // flows.
        return ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(
                requireActivity().application
            )
        )[PlayDetailsShareViewModel::class.java]
    }

    private fun createTranslationRepo(): TranslationRepo {
        return TranslationRepo(requireActivity().application)
    }

    private fun createWordsTableDao(): CalvoRixTableDao {
        val db = AppDataBase.getInstance(requireActivity())
        return db.getCalvoRixTableDao()
    }

    private fun createCaptionStatsDao(): VideoCaptionStatsDao {
        val db = AppDataBase.getInstance(requireActivity())
        return db.getVideoCaptionStatsDao()
    }

    /**
     * Linear scan with start inclusive and end exclusive: at 2000 ms with lines [0,2000) and
     * [2000,4000) it returns 1. It returns -1 in a gap or when the list is empty.
     */
    fun findSubtitleIndex(time: Long): Int {
        return subtitles.indexOfFirst { it.sub.startTime <= time && it.sub.endTime > time }
    }

    /**
     * -1 reloads all words; any other value swaps only that sentence's words. For example, 3 drops
     * the cached words with subIndex 3 and adds the database rows for 3, leaving other entries
     * untouched.
     */
    suspend fun refreshWordsTable(subIndex: Int = -1) {
        val isRefreshAll = subIndex == -1
        val db = player.playerItem
        val wordsTable = if (subIndex == -1) {
            wordsTableDao.getWordsByVideoId(db.videoID)
        } else {
            wordsTableDao.getWordsByVideoIdAndSubIndex(db.videoID, subIndex)
        }
        if (isRefreshAll) {
            wordsList.clear()
        } else {
            wordsList.removeIf { it.subIndex == subIndex }
        }
        wordsList.addAll(wordsTable)
    }

    override fun initView(view: View) {
        lifecycle.addObserver(EventLifecycle())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = CenterLayoutManager(context)
        // With no animator, the frequent partial notifyItemChanged calls rebind in place instead
        // of animating.
        binding.recyclerView.itemAnimator = null

        binding.recyclerView.handleScroll = {
            autoScroll = false
        }
        binding.recyclerView.idleDelayMillis = 5_000
        binding.recyclerView.onIdleCallback = {
            autoScroll = true
        }

        adapter.onItemClick = {
            player.seekToSubtitle(it)
        }
        adapter.onWordSelect = { textView, enContent, data ->
            player.pausePlayback(false)
            val location = Rect()
            textView.getGlobalVisibleRect(location)
            pointsSelectAction?.onPointsSelected(requireActivity(), enContent, data, location) {

            }
        }
        // isTranslating is the current state and the click toggles it. Turning translation off
        // resumes playback and rebinds with translate=false. Turning it on pauses playback,
        // fetches the Chinese text once if the subtitle has none, caches it on the subtitle, and
        // only then rebinds.
        adapter.onTranslateClick = { subtitle,  isTranslating ->
            val translate = !isTranslating
            if (translate) {
                player.pausePlayback(false)
            } else {
                player.startPlayback()
            }
            if (isTranslating) {
                val index = adapter.indexOfSubtitle(subtitle)
                // The bundle is a partial-update payload, so only the translation part of the row
                // is rebound.
                adapter.notifyItemChanged(index, bundleOf(
                    "action" to "translate",
                    "translate" to translate
                ))
            } else {
                val zhContent = subtitle.zhContent
                val index = adapter.indexOfSubtitle(subtitle)
                if (zhContent.isEmpty()) {
                    lifecycleScope.launch {
                        val res = translationRepo.translate(subtitle.enContent)
                        if (res.isSuccess) {
                            subtitle.zhContent = res.getOrThrow()
                            adapter.notifyItemChanged(index, bundleOf(
                                "action" to "translate",
                                "translate" to translate
                            ))
                        }
                        // On failure the row is not rebound and the exception message is shown
                        // instead.
                        res.exceptionOrNull()?.let {
                            ToastUtils.showToast(it.message.orEmpty())
                        }
                    }
                } else {
                    adapter.notifyItemChanged(index, bundleOf(
                        "action" to "translate",
                        "translate" to translate
                    ))
                }
            }
        }
        adapter.onTranslateChange = { isTranslate ->
            if (isTranslate) {
                player.pausePlayback(false)
            }
        }
        // Paired with removeTimeChangedCallback in onDestroy.
        player.addTimeChangedCallback(this)
    }

    private fun createAdapter(): SentenceAdapter {
        // The lambda passed here lets rows parse subtitle points through the player. It returns
        // null once the fragment is detached, because reaching player would then throw.
        return SentenceAdapter(subtitles, wordsList, {

            if (isAdded) {
                return@SentenceAdapter player.parseSubtitlePoint(it)
            }
            return@SentenceAdapter null
        })
    }

    /**
     * Each collector runs in lifecycleScope, so collection ends with the fragment.
     */
    override fun initData() {
        shareViewModel.rangeChanges
            .onEach {
                reloadSubtitles()
            }
            .launchIn(lifecycleScope)

        shareViewModel.sentenceUpdates
            .onEach {
                refreshWordsTable(it)
                // Subtitle indices are strings, so the emitted Int is compared through toString.
                val positionRealtime = subtitles.indexOfFirst { item -> item.sub.index == it.toString() }
                if (positionRealtime > -1) {
                    adapter.notifyWordSelected(positionRealtime)
                }
            }
            .launchIn(lifecycleScope)

        shareViewModel.reloadWordList
            .onEach {
                refreshWordsTable(it.subIndex)
                val positionRealtime = subtitles.indexOfFirst { item -> item.sub.index == it.subIndex.toString() }
                if (positionRealtime > -1) {
                    adapter.notifyWordSelected(positionRealtime)
                }
            }
            .launchIn(lifecycleScope)

        // Initial load; later loads come from rangeChanges or reload.
        reloadSubtitles()
    }

    fun reload() {
        reloadSubtitles()
    }

    /**
     * Words are refreshed before the subtitles are replaced, so rows bound afterwards find their
     * words. The list then jumps to the top without animation, the loading view is updated, and
     * counts are filled last with a full rebind. hasSubtitles serves as the loading-done flag.
     */
    fun reloadSubtitles() {
        job?.cancel()
        job = lifecycleScope.launch {
            refreshWordsTable()
            val player = player
            val allSubtitles = player.getRangeSubtitles()
            val isSubtitlesLoading = player.hasSubtitles()
            val newList = mutableListOf<Subtitle>()
            newList.addAll(allSubtitles)
            val db = player.playerItem
            val newItems = newList.map {
                SentenceItem(0, it)
            }
            val videoID = db.videoID
            subtitles.clear()
            subtitles.addAll(newItems)
            adapter.clearSelection()
            scrollToPosition(0, smooth = false)

            updateLoadingState(isSubtitlesLoading)
            updateDisplayCount(videoID)
        }
    }

    /**
     * The smooth path starts a smooth scroll and also calls scrollPositionToCenter on the same
     * position.
     */
    fun scrollToPosition(position: Int, smooth: Boolean = true) {
        if (!smooth) {
            binding.recyclerView.layoutManager?.scrollToPosition(position)
            return
        }
        binding.recyclerView.layoutManager?.smoothScrollToPosition(
            binding.recyclerView,
            RecyclerView.State(),
            position
        )

        binding.recyclerView.scrollPositionToCenter(position)
    }

    /**
     * Runs one count query per subtitle and treats a missing count as 0, then rebinds every row.
     */
    suspend fun updateDisplayCount(videoID: String) {
        if (subtitles.isEmpty()) {
            return
        }
        subtitles.forEach {
            val count = captionStatsDao.getCount(videoID, it.sub.index) ?: 0
            if (count != it.count) {
                it.count = count
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * While loading is not done, the loading layout shows only when no subtitles are listed yet,
     * but the GIF is loaded either way.
     */
    fun updateLoadingState(loadDone: Boolean) {
        if (loadDone) {
            binding.loadingLayout.visibility = View.GONE
        } else {
            binding.loadingLayout.visibility = if (subtitles.isEmpty()) View.VISIBLE else View.GONE
            binding.loadingIcon.loadGif(R.drawable.img_ai_zmsc)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.removeTimeChangedCallback(this)
    }

    /**
     * Delivered on the main thread, and ignored for other videos or after detach. The estimate
     * shows seconds below 60; otherwise it shows whole minutes, so 150 gives 2. A value of 0 or
     * less shows the layout but keeps its existing text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoInfoEvent) {
        if (isAdded && event.videoId == player.playerItem.videoID) {
            val scheduleAt = event.infoBean.about
            binding.loadingLayout.visibility = View.VISIBLE
            if (scheduleAt > 0) {
                if (scheduleAt < 60) {
                    binding.loadingText.text = "正在自动生成视频字幕，预计需要" + scheduleAt + "秒"
                } else {
                    binding.loadingText.text = "正在自动生成视频字幕，预计需要" + scheduleAt / 60 + "分钟"
                }
            }
        }
    }

    /**
     * A match lookup at a time outside every subtitle clears the selection only at time 0, so gaps
     * between lines keep the previous highlight.
     */
    override fun onTimeChanged(time: Long, subIndex: Int) {
        lifecycleScope.launch {
            val position = findSubtitleIndex(time)
            if (position == -1) {
                if (time == 0L) {
                    adapter.setSelectedPosition(-1)
                }
                return@launch
            }
            // The fresh count is stored on the item and only appears when the row is next bound.
            if (position < subtitles.size) {
                val videoID = player.playerItem.videoID
                val subItem = subtitles[position]
                val count = captionStatsDao.getCount(videoID, subItem.sub.index) ?: 0
                subItem.count = count
            }
            adapter.setSelectedPosition(position)
            // Scrolls to the item after the current one, and only when VideoPlayerConfig is not
            // initialized and the user is not scrolling.
            if (!VideoPlayerConfig.isInitialized && autoScroll) {
                scrollToPosition(position + 1)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DetailsFragmentVideoBinding {
        // Passes false because the fragment framework attaches the view itself.
        return DetailsFragmentVideoBinding.inflate(inflater, container, false)
    }
}
