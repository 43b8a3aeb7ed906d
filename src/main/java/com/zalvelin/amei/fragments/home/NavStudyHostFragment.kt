/*
 * Shows the words to study as vertical pages, one StudyFragment per word, and plays each word's
 * audio clips in sequence through WordAudioPlayer. An optional loop mode repeats each word a set
 * number of times and then moves to the next. New word lists come from an activity-scoped shared
 * view model. They are applied at once while the activity's drawer is collapsed, or kept in
 * pendingWords until it collapses. In loop mode a bound PlaybackServiceConnector shows the current
 * word and play state, and its callbacks call back into autoplay, previous and next, while audio
 * focus changes and a VideoEvent stop or pause that playback.
 */
package com.zalvelin.amei.fragments.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import app.binding.NavStudyFragmentBinding
import events.VideoEvent
import app.image2.setLoadingAnimation
import app.prefs.BarUtils
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import app.ui.setThrottledClickListener
import app.user.UserSession
import com.zalvelin.amei.R
import com.zalvelin.amei.bindClick
import com.zalvelin.amei.clearLastLearnedWord
import com.zalvelin.amei.helper.BookDBHelper
import com.zalvelin.amei.loadTodayLearnCount
import com.zalvelin.amei.recordLearn
import com.zalvelin.amei.study.StudyFragment
import com.zalvelin.amei.study.StudyFragmentHost
import com.zalvelin.amei.study.WordLearnConfig
import com.zalvelin.amei.study.StudyWordSelectorHostFragment
import com.zalvelin.amei.study.StudyWordSharedViewModel
import com.zalvelin.amei.study.WordLearnSettingActivity
import com.zalvelin.amei.study.aggregation.AggregationSearchActivity
import com.zalvelin.amei.sync.LearnedSync
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.service.PlaybackInfo
import com.zalvelin.details.service.PlaybackServiceConnector
import com.zalvelin.videoplayer.AudioFocusManager
import com.zalvelin.view.drawer.DrawerLayout
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NavStudyHostFragment : BaseFragment<NavStudyFragmentBinding>(), StudyFragmentHost {

    /**
     * Set only after the book database init succeeds; until then showWordSelector and the drawer
     * toggle return at once.
     */
    private var bookLoaded = false

    private val webViewService: IWebViewService =
        ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService
    private var selectorFragment: StudyWordSelectorHostFragment? = null

    private val sharedViewModel: StudyWordSharedViewModel by activityViewModels()

    // 用新的词列表重建 ViewPager2 的适配器
    private fun updateWordList(words: List<ReadableWordTable>) {
        // The empty-list image is only changed once the shared model reports its data loaded, so
        // an empty list seen before loading ends leaves it as it was.
        if (sharedViewModel.dataLoaded) {
            binding.ivLearnDone.visibility = if (words.isEmpty()) View.VISIBLE else View.GONE
        }
        // This is copied into a fresh mutable list, and the adapter gets that same instance.
        // Because of this, remove's removeAt is already visible to the adapter when
        // notifyItemRemoved runs.
        wordList = words.toMutableList()
        binding.viewPager2.adapter = WordPagerAdapter(wordList, this)
        // No effect unless loop mode is on and the playback service is bound.
        updatePlaybackInfo()
    }

    /**
     * While the drawer is not collapsed only the latest list is kept, since each call overwrites
     * pendingWords; drawerStatusListener applies it when the drawer collapses.
     */
    private fun onWordsChanged(words: List<ReadableWordTable>?) {
        if (drawerStatus == DrawerLayout.DrawerStatus.COLLAPSED) {
            updateWordList(words!!)
        } else {
            pendingWords = words
        }
    }

    /**
     * Shares the host's wordList instance, so getItemCount and the item ids follow removals made
     * by remove() without copying.
     */
    class WordPagerAdapter(
        private val words: MutableList<ReadableWordTable>,
        fragment: NavStudyHostFragment
    ) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = words.size

        override fun createFragment(position: Int): Fragment = StudyFragment.newInstance(words[position])

        /**
         * Item ids come from the word's hashCode; findRecyclerViewCurrentFragment rebuilds the
         * same id to find a page's fragment by its "f<id>" tag.
         */
        override fun getItemId(position: Int): Long {
            return words[position].hashCode().toLong()
        }

        /**
         * Checked against the current list, so after a removal the fragment whose id is no longer
         * present is no longer kept by the adapter.
         */
        override fun containsItem(itemId: Long): Boolean {
            return words.any { it.hashCode().toLong() == itemId }
        }
    }

    // 跟踪抽屉当前状态
    private var drawerStatus = DrawerLayout.DrawerStatus.COLLAPSED
    private var pendingWords: List<ReadableWordTable>? = null
    private var drawerControl: DrawerLayout.DrawerControl? = null

    /**
     * Records the state that onWordsChanged reads. On expand it hides the first-time guide, saves
     * that it was seen, and holds the current page's playback. On collapse it applies any pending
     * list and then releases the hold.
     */
    private val drawerStatusListener = object : DrawerLayout.DrawerControl.StatusChange {
        override fun onChange(status: DrawerLayout.DrawerStatus) {
            drawerStatus = status
            val studyFragment = currentStudyFragment()
            if (status == DrawerLayout.DrawerStatus.EXPANDED) {
                if (binding.ivGuide.isVisible) {
                    binding.ivGuide.isVisible = false
                    PreferenceStore.putBoolean(KEY_TOP_TIPS_SHOWED, true)
                }
                // 暂停当前播放
                studyFragment?.holdPlayback()
            }
            if (status == DrawerLayout.DrawerStatus.COLLAPSED) {
                // 如果有缓存词列表，刷新生效
                pendingWords?.let {
                    // This runs before the release below, so releaseHold looks up the current page
                    // again after the adapter is replaced instead of using the studyFragment
                    // captured above.
                    updateWordList(it)
                    pendingWords = null
                }
                // 释放暂停，恢复播放
                currentStudyFragment()?.releaseHold()
            }
        }
    }

    private var wordList: MutableList<ReadableWordTable> = mutableListOf()
    private val audioFocus by lazy { createAudioFocusManager() }
    private val playbackService by lazy { createPlaybackService() }
    /**
     * Counts completed plays of the current word in loop mode. It is reset to 0 on page change,
     * previous/next, loop mode change and playCurrentFromStart.
     */
    private var loopIndex = 0
    private var loopMode = false
    /**
     * Default only; play() reloads it from PreferenceStore each time.
     */
    private var loopCount = 3

    /**
     * Null when the list is empty or the pager index lies outside it.
     */
    private val currentWord get() = wordList.getOrNull(binding.viewPager2.currentItem)
    private val currentFragment get() = findRecyclerViewCurrentFragment()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NavStudyFragmentBinding {
        return NavStudyFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        lifecycle.addObserver(EventLifecycle())
        // If the activity does not implement DrawerControl, the drawer features do nothing.
        drawerControl = requireActivity() as? DrawerLayout.DrawerControl
        drawerControl?.registerDrawerStatusChange(drawerStatusListener)
        binding.ivGuide.isVisible = !PreferenceStore.getBoolean(KEY_TOP_TIPS_SHOWED, false)
        binding.ivSettings.setOnClickListener { onSettingsClick(it) }
        binding.tvMenu.setOnClickListener { onDrawerToggleClick(it) }
        // Push top bar content below the status bar
        val statusBarHeight = BarUtils.getStatusBarHeight(requireContext())
        binding.topBar.setPadding(binding.topBar.paddingLeft, statusBarHeight, binding.topBar.paddingRight, binding.topBar.paddingBottom)
        // Keeps two pages on each side of the current one alive, so nearby StudyFragments stay
        // created.
        binding.viewPager2.offscreenPageLimit = 2
        binding.viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // A new page clears the last learned word, restarts the repeat count at zero, updates
            // the notification and reloads today's count in a coroutine.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.includeCount.clearLastLearnedWord()
                loopIndex = 0
                updatePlaybackInfo()
                lifecycleScope.launch {
                    binding.includeCount.loadTodayLearnCount()
                }
            }
        })
        binding.ivSearch.setThrottledClickListener { onSearchClick(it) }
        binding.includeCount.bindClick()
        updateFloatButton()
    }

    override fun initData() {
        // Observed with viewLifecycleOwner, so no list arrives after the view, and its binding, is
        // destroyed.
        sharedViewModel.words.observe(viewLifecycleOwner) {
            onWordsChanged(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化抽屉
        initDrawerContainer()
    }

    /**
     * If initAndUpgrade fails, bookLoaded stays false, so the selector is never installed and the
     * drawer toggle is ignored. For logged-in users LearnedSync.sync is called before the selector
     * is shown.
     */
    fun initDrawerContainer() {
        lifecycleScope.launch {
            val success = BookDBHelper.initAndUpgrade(requireContext())
            if (success) {
                bookLoaded = true
                val isLoggedIn = UserSession.isLoggedIn()
                if (isLoggedIn) {
                    LearnedSync.sync(requireContext(), true)
                }
                // 显示词源选择器
                showWordSelector()
            }
        }
    }

    /**
     * Focus is requested again on each resume. showWordSelector returns at once until the book has
     * loaded, and initDrawerContainer calls it once loading succeeds.
     */
    override fun onResume() {
        super.onResume()
        registerAudioFocus()
        lifecycleScope.launch {
            binding.includeCount.loadTodayLearnCount()
        }
        showWordSelector()
    }

    fun showWordSelector() {
        if (!bookLoaded) return
        val drawerControl = requireActivity() as? DrawerLayout.DrawerControl ?: return
        // The selector is only set when the drawer holds some other fragment, so repeated resumes
        // do not replace it.
        if (drawerControl.currentDrawerFragment() !is StudyWordSelectorHostFragment) {
            val fragment = selectorFragment ?: StudyWordSelectorHostFragment.newInstance()
            drawerControl.setDrawerFragment(fragment)
        }
    }

    /**
     * The listener is unregistered here because it reads binding. The playback service is unbound
     * and word audio cancelled so nothing plays once the view is gone.
     */
    override fun onDestroyView() {
        stopPlayback()
        drawerControl?.unregisterDrawerStatusChange(drawerStatusListener)
        drawerControl = null
        audioFocus.onDestroy()
        WordAudioPlayer.cancel()
        super.onDestroyView()
    }

    /**
     * LOOS ends the notification service and the current clip. NEED_PAUSE pauses the current page.
     * NEED_RESUME resumes the page when the fragment is resumed, otherwise postAutoPlay restarts
     * the current word, but only in loop mode.
     */
    private fun onAudioFocusChanged(status: AudioFocusManager.Status) {
        Logger.info("statusChange:: $status")
        when (status) {
            AudioFocusManager.Status.LOOS -> {
                stopPlayback()
                WordAudioPlayer.cancel()
            }

            AudioFocusManager.Status.NEED_PAUSE -> {
                currentFragment?.pausePlayback()
            }

            AudioFocusManager.Status.NEED_RESUME -> {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    currentFragment?.resumePlayback()
                } else {
                    postAutoPlay()
                }
            }
        }
    }

    /**
     * The first call creates the lazy audioFocus manager.
     */
    fun registerAudioFocus() {
        audioFocus.requestFocus {
            onAudioFocusChanged(it)
        }
    }

    /**
     * Sets the float status to 1, so updateFloatButton then shows the close image and enables its
     * close view.
     */
    private fun onGuideClick(key: String, view: AppCompatImageView) {
        PreferenceStore.putInt(key, 1)
        webViewService.startWebViewActivity(
            requireContext(),
            true,
            "https://cdn.vendor.example/help/other/word-guide.html",
            ""
        )
        updateFloatButton()
    }

    /**
     * Status 0 shows the first image with close disabled. Status 1, set after a guide click, shows
     * the close image and enables close. Status 2, set by close, hides the float entirely.
     */
    fun updateFloatButton() {
        val key = "nav_study_danci_float_img_status"
        val status = PreferenceStore.getInt(key, 0)
        binding.includeFloat.root.isVisible = status <= 1
        if (binding.includeFloat.root.isVisible) {
            binding.includeFloat.viewCloseFloat.isEnabled = status == 1
            val guide = when (status) {
                0 -> R.drawable.danci
                1 -> R.drawable.danci_close
                else -> R.drawable.meiju
            }
            binding.includeFloat.ivFloat.setLoadingAnimation(guide)
            binding.includeFloat.ivFloat.setThrottledClickListener { onGuideClick(key, it) }
            binding.includeFloat.viewCloseFloat.setOnClickListener { onFloatCloseClick(key, it) }
        }
    }

    private fun onFloatCloseClick(key: String, view: View) {
        PreferenceStore.putInt(key, 2)
        updateFloatButton()
    }

    /**
     * Ignored until the book has loaded or when the activity gives no drawer control; otherwise it
     * opens or closes the drawer, passing true.
     */
    private fun onDrawerToggleClick(view: View) {
        if (!bookLoaded) return
        val drawerControl = this.drawerControl ?: return
        if (drawerControl.drawerIsShowing()) {
            drawerControl.hideDrawer(true)
        } else {
            drawerControl.showDrawer(true)
        }
    }

    /**
     * Built on applicationContext. The four callbacks, in order: restart the current word (loop
     * mode only) and mark playing; cancel the clip and mark paused; move back; move forward. The
     * last two pass true so the new word autoplays.
     */
    private fun createPlaybackService(): PlaybackServiceConnector {
        val context = requireContext().applicationContext
        return PlaybackServiceConnector(context,
            {
                postAutoPlay()
                updatePlaybackInfo(true)
            },
            {
                WordAudioPlayer.cancel()
                updatePlaybackInfo(false)
            },
            { playPreviousWord(true) },
            { playNextWord(true) }
        )
    }

    private fun loadPlaySettings() {
        // Each setter also writes back the value it is given, so reading here rewrites the same
        // values to the store.
        setLoopMode(PreferenceStore.getBoolean(LOOP_MODE_KEY, false))
        setLoopCount(PreferenceStore.getInt(LOOP_COUNT_KEY, 3))
    }

    fun setLoopMode(enable: Boolean) {
        PreferenceStore.putBoolean(LOOP_MODE_KEY, enable)
        loopMode = enable
    }

    fun setLoopCount(loopCount: Int) {
        PreferenceStore.putInt(LOOP_COUNT_KEY, loopCount)
        this.loopCount = loopCount
    }

    /**
     * Turning loop mode on binds or updates the notification and marks it playing. Turning it off
     * unbinds the service.
     */
    override fun loopModeChange() {
        loadPlaySettings()
        loopIndex = 0
        if (loopMode) {
            updatePlaybackNotification()
            updatePlaybackInfo(true)
        } else {
            stopPlayback()
        }
    }

    private fun onSettingsClick(view: View) {
        val activity = requireActivity()
        activity.startActivity(Intent(activity, WordLearnSettingActivity::class.java))
    }

    private fun onSearchClick(view: AppCompatImageView) {
        // event() below handles this VideoEvent by dropping audio focus and stopping word audio
        // before search opens.
        EventBus.getDefault().post(VideoEvent())
        val context = requireContext()
        context.startActivity(Intent(context, AggregationSearchActivity::class.java))
    }

    /**
     * Each completion calls recordLearn. In loop mode with loopCount 3: the first play ends with
     * loopIndex 1 and replays, the second with 2 and replays, the third with 3, so the word is
     * heard three times before moving on. Outside loop mode the same word is replayed.
     */
    private fun onWordAudioDone(bean: ReadableWordTable) {
        lifecycleScope.launch {
            binding.includeCount.recordLearn(bean.word)
        }
        if (loopMode) {
            loopIndex++
            if (loopIndex < loopCount) {
                play(bean)
            } else {
                val hasResumed = lifecycle.currentState == Lifecycle.State.RESUMED
                // In the foreground the page only moves here. When not resumed, true makes
                // postAutoPlay start the next word, since loopMode holds on this branch.
                playNextWord(!hasResumed && loopMode)
            }
        } else {
            play(bean)
        }
    }

    /**
     * Wraps around: with 5 pages and current 0 it goes to page 4. Nothing happens without an
     * adapter or with no pages.
     */
    fun playPreviousWord(fromMediaController: Boolean) {
        loopIndex = 0
        val adapter = binding.viewPager2.adapter ?: return
        val num = adapter.itemCount
        if (num == 0) return
        val current = binding.viewPager2.currentItem
        val previous = current - 1
        if (previous < 0) {
            binding.viewPager2.setCurrentItem(num - 1, true)
        } else {
            binding.viewPager2.setCurrentItem(previous, true)
        }
        if (fromMediaController) {
            postAutoPlay()
        }
    }

    /**
     * Wraps around: with 5 pages and current 4 it goes to page 0.
     */
    fun playNextWord(fromMediaController: Boolean) {
        loopIndex = 0
        val adapter = binding.viewPager2.adapter ?: return
        val num = adapter.itemCount
        if (num == 0) return
        val current = binding.viewPager2.currentItem
        val next = current + 1
        if (next >= num) {
            binding.viewPager2.setCurrentItem(0, true)
        } else {
            binding.viewPager2.setCurrentItem(next, true)
        }
        if (fromMediaController) {
            postAutoPlay()
        }
    }

    override fun onStudyPlaybackPaused() {
        updatePlaybackInfo(false)
    }

    /**
     * Only in loop mode. The play runs later from the view's message queue and is dropped if the
     * view is already gone.
     */
    private fun postAutoPlay() {
        if (loopMode) {
            view?.post {
                playCurrentFromStart()
            }
        }
    }

    private fun playCurrentFromStart() {
        loopIndex = 0
        val word = currentWord ?: return
        play(word)
    }

    /**
     * Binds the service on first use and updates it afterwards. Outside loop mode it does nothing.
     */
    private fun updatePlaybackNotification() {
        if (loopMode) {
            buildPlaybackInfo(true)?.let {
                if (playbackService.isBound) {
                    playbackService.update(it)
                } else {
                    playbackService.bind(it)
                }
            }
        }
    }

    /**
     * Only updates an already bound service. bean, when given, takes the place of the current
     * page's word.
     */
    private fun updatePlaybackInfo(isPlaying: Boolean? = null, bean: ReadableWordTable? = null) {
        if (!loopMode || !playbackService.isBound) return
        buildPlaybackInfo(isPlaying, bean)?.let {
            playbackService.update(it)
        }
    }

    private fun buildPlaybackInfo(
        isPlaying: Boolean? = null,
        bean: ReadableWordTable? = null,
    ): PlaybackInfo? {
        // Returns null when no bean is given and the list is empty, so nothing is sent.
        val word = bean ?: currentWord ?: return null
        currentFragment
        return PlaybackInfo(
            isPlaying,
            word.displayWord,
            word.translation,
            null,
            null,
            null
        )
    }

    private fun stopPlayback() {
        playbackService.unbind()
    }

    private fun createAudioFocusManager() = AudioFocusManager()

    /**
     * Delivered on the main thread in post order. Focus is dropped here and is requested again by
     * registerAudioFocus on the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun event(videoEvent: VideoEvent) {
        if (!isAdded) return
        audioFocus.onDestroy()
        stopPlayback()
        WordAudioPlayer.cancel()
    }

    /**
     * Only acts once a WordPagerAdapter is set. Only the first entry with that word is removed,
     * and an absent word changes nothing.
     */
    override fun remove(word: String) {
        val adapter = binding.viewPager2.adapter
        
        if (adapter is WordPagerAdapter) {
            // 找到要删除的单词在列表中的索引
            val position = wordList.indexOfFirst { it.word == word }
            if (position < 0) return
            wordList.removeAt(position)
            adapter.notifyItemRemoved(position)
            // 更新界面显示
            binding.ivLearnDone.visibility = if (wordList.isEmpty()) View.VISIBLE else View.GONE
            // 同步最新词数到 SharedViewModel
            sharedViewModel.setWordCount(wordList.size)
        }
    }

    /**
     * Settings are reloaded first so loop changes made elsewhere apply. URLs are queued as word,
     * then, if enabled, word Chinese, sentence and sentence Chinese. With only sentence audio
     * enabled that gives [word, sentence].
     */
    override fun play(bean: ReadableWordTable) {
        if (!isAdded) return
        loadPlaySettings()
        val wordAudioUrl = bean.wordAudioUrl()
        val wordZhAudioUrl = bean.wordZhAudioUrl()
        val sentenceAudioUrl = bean.sentenceAudioUrl()
        val sentenceZhAudioUrl = bean.sentenceZhAudioUrl()
        val urls = mutableListOf<String>()
        urls.add(wordAudioUrl)
        if (WordLearnConfig.isWordZhAudioEnable) {
            urls.add(wordZhAudioUrl)
        }
        if (WordLearnConfig.isSentenceAudioEnable) {
            urls.add(sentenceAudioUrl)
        }
        if (WordLearnConfig.isSentenceZhAudioEnable) {
            urls.add(sentenceZhAudioUrl)
        }
        // Stops any sequence still running before the new one starts. The notification is then
        // bound or updated and marked playing for this bean.
        WordAudioPlayer.cancel()
        updatePlaybackNotification()
        // 更新通知播放
        updatePlaybackInfo(true, bean)
        WordAudioPlayer.playUrls(urls) {
            onWordAudioDone(bean)
        }
    }

    // 按 ViewPager2 当前页的 itemId 查找对应的子 Fragment
    private fun findRecyclerViewCurrentFragment(): StudyFragment? {
        // Finds the page by FragmentStateAdapter's "f" + itemId tag. It returns null for an empty
        // list or a page not yet created.
        if (wordList.isEmpty()) return null
        val adapter = binding.viewPager2.adapter ?: return null
        val position = binding.viewPager2.currentItem
        val itemId = adapter.getItemId(position)
        return childFragmentManager.findFragmentByTag("f${itemId}") as? StudyFragment
    }

    private fun currentStudyFragment(): StudyFragment? {
        return currentFragment
    }

    companion object {
        /**
         * Keys in PreferenceStore for the loop settings and for the first-time guide flag.
         */
        private const val LOOP_MODE_KEY = "word_study_loop_mode"
        private const val LOOP_COUNT_KEY = "word_study_loop_count"
        private const val KEY_TOP_TIPS_SHOWED = "study_host_top_tips_showed"

        fun newInstance(): NavStudyHostFragment {
            return NavStudyHostFragment()
        }
    }
}
