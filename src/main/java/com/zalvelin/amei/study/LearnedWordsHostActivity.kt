/*
 * Shows the learned words as a vertical pager with one StudyFragment per word, filled from
 * StudyWordSharedViewModel, and plays each word's audio through WordAudioPlayer. Loop mode and
 * loop count are re-read from PreferenceStore before every play and loop-mode change. In loop mode
 * a word repeats loopCount times, then the pager moves on, wrapping from the last page to the
 * first. While loop mode is on, a PlaybackServiceConnector is bound and kept updated with
 * PlaybackInfo, and its play, pause, previous and next callbacks feed back into the same paging
 * and replay methods. Audio focus is requested on every resume, and losing it unbinds the service
 * and cancels audio.
 */
package com.zalvelin.amei.study

import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.binding.LearnedWordHostBinding
import app.prefs.BarUtils
import app.prefs.Logger
import app.prefs.PreferenceStore
import com.zalvelin.amei.bindClick
import com.zalvelin.amei.clearLastLearnedWord
import com.zalvelin.amei.loadTodayLearnCount
import com.zalvelin.amei.recordLearn
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.service.PlaybackInfo
import com.zalvelin.details.service.PlaybackServiceConnector
import com.zalvelin.videoplayer.AudioFocusManager
import kotlinx.coroutines.launch

class LearnedWordsHostActivity :
    BaseActivity<LearnedWordHostBinding>(), StudyFragmentHost {

    companion object

    val viewModel: StudyWordSharedViewModel by viewModels()

    /**
     * Counts finished playbacks of the current word in loop mode; page changes, navigation,
     * replays and loop-mode changes all reset it to 0.
     */
    private var playedCount = 0
    private var loopMode = false
    /**
     * Default only; loadLoopSettings overwrites it from preferences before each play.
     */
    private var loopCount = 3
    /**
     * Pager position equals index here, and showWords hands this same list to WordPagerAdapter, so
     * removals in remove() are seen by the adapter before it is notified.
     */
    private var words = mutableListOf<ReadableWordTable>()

    private val audioFocusManager by lazy { createAudioFocusManager() }
    /**
     * Created on first access, so stopPlayback in onDestroy creates a connector even if playback
     * was never started.
     */
    val playbackService by lazy { createPlaybackService() }

    private fun createAudioFocusManager() = AudioFocusManager()

    private fun createPlaybackService(): PlaybackServiceConnector {
        return PlaybackServiceConnector(
            context = applicationContext,
            onPlay = ::onPlayRequested,
            onPause = ::onPauseRequested,
            onPrevious = ::onPreviousRequested,
            onNext = ::onNextRequested
        )
    }

    /**
     * replayCurrentWord does nothing outside loop mode, so a play request from the controller then
     * only updates the info, and updatePlaybackInfo itself returns early when loop mode is off.
     */
    private fun onPlayRequested() {
        replayCurrentWord()
        updatePlaybackInfo(isPlaying = true)
    }

    private fun onPauseRequested() {
        WordAudioPlayer.cancel()
        updatePlaybackInfo(isPlaying = false)
    }

    private fun onPreviousRequested() {
        goToPreviousPage(fromMediaController = true)
    }

    private fun onNextRequested() {
        goToNextPage(fromMediaController = true)
    }

    private fun doNothing() {

    }

    private fun setPlayedCount(value: Int) {
        playedCount = value
    }

    private fun onWordsLoaded(list: List<ReadableWordTable>) {
        showWords(list)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Runs after every URL queued by play(bean) has finished. Example with loopCount 3: finishes
     * one and two replay the word, and finish three advances. The next word is started here only
     * when the activity is not resumed; in the foreground only the page changes. Outside loop mode
     * the same word is played again after each finish.
     */
    private fun onAudioFinished(bean: ReadableWordTable) {
        lifecycleScope.launch {
            binding.includeCount.recordLearn(bean.word)
        }
        if (loopMode) {
            playedCount++
            if (playedCount >= loopCount) {
                goToNextPage(lifecycle.currentState != Lifecycle.State.RESUMED && loopMode)
            } else {
                play(bean)
            }
        } else {
            play(bean)
        }
    }

    private fun onAudioFocusChanged(status: AudioFocusManager.Status) {
        Logger.log("statusChange:: $status")
        when (status) {
            // NEED_RESUME resumes the visible fragment when in the foreground; in the background
            // it falls back to replayCurrentWord, which only acts in loop mode.
            AudioFocusManager.Status.NEED_PAUSE -> currentFragment()?.pausePlayback()
            AudioFocusManager.Status.NEED_RESUME -> {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) currentFragment()?.resumePlayback()
                else replayCurrentWord()
            }
            AudioFocusManager.Status.LOOS -> {
                stopPlayback()
                WordAudioPlayer.cancel()
            }
        }
    }

    /**
     * Builds a new adapter on every call, so each new value from the view model rebuilds the
     * pager's pages.
     */
    fun showWords(words: List<ReadableWordTable>) {
        this.words = words.toMutableList()
        binding.viewPager.adapter = WordPagerAdapter(this.words, this)
        updateTitle()
        updateEmptyView()
    }

    fun buildPlaybackInfo(
        isPlaying: Boolean? = null,
        bean: ReadableWordTable? = null
    ): PlaybackInfo? {
        // Falls back to the word on the current page; returns null when the list is empty.
        val word = bean ?: currentWord() ?: return null
        currentFragment()
        return PlaybackInfo(
            isPlaying,
            word.displayWord,
            word.translation,
            null,
            null,
            null,
        )
    }

    fun currentWord(): ReadableWordTable? {
        // getOrNull yields null for an empty list instead of throwing.
        return words.getOrNull(binding.viewPager.currentItem)
    }

    fun currentFragment(): StudyFragment? {
        if (words.isEmpty()) return null
        val adapter = binding.viewPager.adapter ?: return null
        // The id comes from WordPagerAdapter.getItemId, the word's hashCode, so the lookup matches
        // the tag the adapter gave the fragment.
        val fragmentId = adapter.getItemId(binding.viewPager.currentItem)
        // FragmentStateAdapter tags its fragments with "f" + item id
        val fragment = supportFragmentManager.findFragmentByTag("f$fragmentId")
        return fragment as? StudyFragment
    }

    /**
     * Wraps around: on page 0 of 5 words it moves to page 4. Only controller requests replay, and
     * that replay needs loop mode.
     */
    fun goToPreviousPage(fromMediaController: Boolean) {
        playedCount = 0
        val adapter = binding.viewPager.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) return

        val currentItem = binding.viewPager.currentItem
        val previousIndex = currentItem - 1
        if (previousIndex < 0) {
            binding.viewPager.setCurrentItem(count - 1, true)
            if (fromMediaController) {
                replayCurrentWord()
            }
        } else {
            binding.viewPager.setCurrentItem(previousIndex, true)
            if (fromMediaController) {
                replayCurrentWord()
            }
        }
    }

    /**
     * Wraps around: on page 4 of 5 words it moves to page 0.
     */
    fun goToNextPage(fromMediaController: Boolean) {
        playedCount = 0
        val adapter = binding.viewPager.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) return

        val currentItem = binding.viewPager.currentItem
        val nextIndex = currentItem + 1
        if (nextIndex >= count) {
            binding.viewPager.setCurrentItem(0, true)
            if (fromMediaController) {
                replayCurrentWord()
            }
        } else {
            binding.viewPager.setCurrentItem(nextIndex, true)
            if (fromMediaController) {
                replayCurrentWord()
            }
        }
    }

    fun replayCurrentWord() {
        if (loopMode) {
            playedCount = 0
            currentWord()?.let(::play)
        }
    }

    fun observeAudioFocus() {
        audioFocusManager.requestFocus { onAudioFocusChanged(it) }
    }

    /**
     * Persists the value as well, so loadLoopSettings writes back the value it just read.
     */
    fun setLoopCount(value: Int) {
        PreferenceStore.putInt("word_study_loop_count", value)
        loopCount = value
    }

    /**
     * Host callback: settings are reloaded first, so the branch below sees the stored loop mode.
     * Turning it on binds or updates the service; turning it off unbinds it.
     */
    override fun loopModeChange() {
        loadLoopSettings()
        playedCount = 0
        if (loopMode) {
            refreshPlaybackInfo()
            updatePlaybackInfo(isPlaying = true)
        } else {
            stopPlayback()
        }
    }

    fun setLoopMode(value: Boolean) {
        PreferenceStore.putBoolean("word_study_loop_mode", value)
        loopMode = value
    }

    /**
     * Binds on the first call and updates afterwards. It reports the current page's word as
     * playing.
     */
    fun refreshPlaybackInfo() {
        if (!loopMode) return
        buildPlaybackInfo(isPlaying = true)?.let { info ->
            if (playbackService.isBound()) {
                playbackService.update(info)
            } else {
                playbackService.bind(info)
            }
        }
    }

    fun stopPlayback() {
        playbackService.unbind()
    }

    /**
     * Unbinds, releases focus and cancels audio before the base class is torn down.
     */
    override fun onDestroy() {
        stopPlayback()
        audioFocusManager.release()
        WordAudioPlayer.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Requested again on each resume, not once per activity.
        observeAudioFocus()
        lifecycleScope.launch {
            binding.includeCount.loadTodayLearnCount()
        }
    }


    override fun onStudyPlaybackPaused() {
        updatePlaybackInfo(false)
    }

    fun updateEmptyView() {
        binding.emptyLayout.apply { visibility = if (words.isEmpty()) View.VISIBLE else View.GONE }
    }


    /**
     * The word URL always comes first, followed by the Chinese word, sentence and Chinese sentence
     * URLs that WordLearnConfig enables. With only sentence audio on, the list is word then
     * sentence. Earlier audio is cancelled before the new list starts. The info is then updated
     * with bean, which may differ from the current page's word.
     */
    override fun play(bean: ReadableWordTable) {
        loadLoopSettings()
        val wordAudioUrl = bean.wordAudioUrl()
        val wordAudioZhUrl = bean.wordZhAudioUrl()
        val sentenceAudioUrl = bean.sentenceAudioUrl()
        val sentenceAudioZhUrl = bean.sentenceZhAudioUrl()

        val urls = mutableListOf(wordAudioUrl)
        if (WordLearnConfig.isWordZhAudioEnable()) urls.add(wordAudioZhUrl)
        if (WordLearnConfig.isSentenceAudioEnable()) urls.add(sentenceAudioUrl)
        if (WordLearnConfig.isSentenceZhAudioEnable()) urls.add(sentenceAudioZhUrl)

        WordAudioPlayer.cancel()
        refreshPlaybackInfo()

        updatePlaybackInfo(isPlaying = true, bean = bean)
        WordAudioPlayer.playUrls(urls) { onAudioFinished(bean) }
    }

    fun loadLoopSettings() {
        setLoopMode(PreferenceStore.getBoolean("word_study_loop_mode", false))
        setLoopCount(PreferenceStore.getInt("word_study_loop_count", 3))
    }

    /**
     * Never binds; it sends info only while loop mode is on and the service is already bound.
     */
    fun updatePlaybackInfo(isPlaying: Boolean? = null, bean: ReadableWordTable? = null) {
        if (!loopMode) return
        if (!playbackService.isBound()) return
        val info = buildPlaybackInfo(isPlaying, bean) ?: return
        playbackService.update(info)
    }

    /**
     * Item ids are the rows' hashCodes, and containsItem checks them against the current list, so
     * fragments for removed words are dropped rather than reused.
     */
    class WordPagerAdapter(
        val words: List<ReadableWordTable>,
        fragment: LearnedWordsHostActivity,
    ) : FragmentStateAdapter(fragment) {

        override fun containsItem(itemId: Long): Boolean {
            return words.any { it.hashCode().toLong() == itemId }
        }

        override fun createFragment(position: Int): Fragment {
            return StudyFragment.newInstance(words[position])
        }

        override fun getItemCount(): Int {
            return words.size
        }

        override fun getItemId(position: Int): Long {
            return words[position].hashCode().toLong()
        }

    }

    /**
     * Removes the first row whose word matches, then notifies the adapter at that index.
     * RESULT_FIRST_USER tells the caller the list changed.
     */
    override fun remove(word: String) {
        val adapter = binding.viewPager.adapter as? WordPagerAdapter ?: return
        val position = words.indexOfFirst { word == it.word }
        if (position < 0) return
        words.removeAt(position)
        adapter.notifyItemRemoved(position)
        updateTitle()
        updateEmptyView()
        setResult(RESULT_FIRST_USER)
    }

    override fun initData() {
        // Observe before loading so the first result reaches showWords.
        viewModel.words.observe(this) { onWordsLoaded(it) }
        viewModel.loadData(StudyWordSharedViewModel.DataType.LearnedWords)
    }

    fun updateTitle() {
        // The title ends with the current word count and changes again after each removal.
        binding.topBar.setTitle("已学会的单词${words.size}")
    }

    override fun initViews() {
        binding.topBar.setOnBackClick(::onBackClicked)
        binding.topBar.updatePadding(top = BarUtils.getStatusBarHeight(this))
        // Keeps two pages on each side of the visible one alive.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.includeCount.clearLastLearnedWord()
                setPlayedCount(0)
                // isPlaying stays null here, so only the word shown in the service info changes.
                updatePlaybackInfo()
                binding.includeCount.apply {
                    lifecycleScope.launch {
                        loadTodayLearnCount()
                    }
                }
            }
        })
        // Clicks on the count view are bound to a no-op.
        binding.includeCount.bindClick(::doNothing)
    }

    override fun inflateBinding(inflater: LayoutInflater): LearnedWordHostBinding {
        return LearnedWordHostBinding.inflate(inflater)
    }

    override fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top padding is 0 because the top bar already gets the status-bar height in initViews.
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        return insets
    }

}
