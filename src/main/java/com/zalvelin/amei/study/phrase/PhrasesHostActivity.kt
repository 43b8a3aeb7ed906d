/*
 * Shows a vertical pager with one StudyFragment per phrase that has no study record yet, in
 * shuffled order. The activity is the StudyFragmentHost, so its fragments call play, remove,
 * loopModeChange and onStudyPlaybackPaused on it. Play builds a list of audio URLs for
 * WordAudioPlayer, and each finished play records a learn. In loop mode a phrase repeats loopCount
 * times before the pager moves on, wrapping at either end. Loop mode also binds a
 * PlaybackServiceConnector that shows the current phrase and whose play, pause, previous and next
 * callbacks drive the same paging methods. Audio focus is requested on each resume, and focus
 * changes pause, resume or stop playback.
 */
package com.zalvelin.amei.study.phrase

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.binding.PhrasesHostBinding
import app.prefs.BarUtils
import app.prefs.Logger
import app.prefs.PreferenceStore
import com.zalvelin.amei.bindClick
import com.zalvelin.amei.clearLastLearnedWord
import com.zalvelin.amei.loadTodayLearnCount
import com.zalvelin.amei.recordLearn
import com.zalvelin.amei.study.StudyFragment
import com.zalvelin.amei.study.StudyFragmentHost
import com.zalvelin.amei.study.StudyWordSharedViewModel
import com.zalvelin.amei.study.WordLearnConfig
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.service.PlaybackInfo
import com.zalvelin.details.service.PlaybackServiceConnector
import com.zalvelin.videoplayer.AudioFocusManager
import kotlinx.coroutines.launch

class PhrasesHostActivity : BaseActivity<PhrasesHostBinding>(), StudyFragmentHost {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, PhrasesHostActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * List backing the adapter. getCurrentWord and remove allow it to be either the same length as
     * currentWords or one entry longer at the front, which shifts every page index by one.
     */
    private val adapterWords = mutableListOf<ReadableWordTable>()
    private var currentWords = mutableListOf<ReadableWordTable>()
    /**
     * Counts finished plays of the current phrase in loop mode. It is reset on page changes,
     * replays and loop mode changes.
     */
    private var playedCount = 0
    /**
     * Default only; loadLoopSettings replaces it from PreferenceStore before each play.
     */
    private var loopCount = 3
    private var loopMode = false
    /**
     * Every phrase from phraseWordDao, before the ones that already have study records are
     * filtered out.
     */
    private var wordList: MutableList<ReadableWordTable> = mutableListOf()
    private val viewModel by viewModels<StudyWordSharedViewModel>()
    /**
     * Item ids are each entry's hashCode. containsItem checks the current list, so after a removal
     * the adapter can tell which existing fragments still belong to a page.
     */
    class PhrasesAdapter(
        val list: List<ReadableWordTable>,
        fragment: PhrasesHostActivity,
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = list.size

        override fun getItemId(position: Int): Long {
            return list[position].hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return list.any { it.hashCode().toLong() == itemId }
        }

        override fun createFragment(position: Int): Fragment {
            return StudyFragment.newInstance(list[position])
        }

    }

    /**
     * Appends to adapterWords and sets a new adapter over that list. currentWords is replaced with
     * a copy of the given words.
     */
    private suspend fun bindWords(words: List<ReadableWordTable>) {
        currentWords = words.toMutableList()
        adapterWords.addAll(words)
        binding.viewPager2.adapter = PhrasesAdapter(adapterWords, this)
        onAdapterUpdated()
        onWordsChanged()
    }

    private fun onWordsChanged() = Unit

    private fun onAdapterUpdated() = Unit

    private fun createAudioFocusManager(): AudioFocusManager = AudioFocusManager()

    private val audioFocusManager by lazy { createAudioFocusManager() }
    private val playbackService by lazy { createPlaybackService() }

    private fun buildPlaybackInfo(
        isPlaying: Boolean? = null,
        bean: ReadableWordTable? = null,
    ): PlaybackInfo? {
        // Uses the given phrase if there is one, otherwise the one on the current page. With
        // neither it returns null, and callers then skip the service update.
        val currentWord = bean ?: getCurrentWord() ?: return null
        return PlaybackInfo(
            isPlaying,
            currentWord.displayWord,
            currentWord.translation,
            null,
            null,
            null,
        )
    }

    /**
     * Maps the pager position into currentWords, taking the one-entry offset into account. With 5
     * and 5 entries, position 2 gives currentWords[2]. With 6 adapter entries and 5 words,
     * position 2 gives currentWords[1], and position 0 gives null.
     */
    private fun getCurrentWord(): ReadableWordTable? {
        val position = binding.viewPager2.currentItem
        return if (adapterWords.size == currentWords.size) {
            currentWords.getOrNull(position)
        } else {
            currentWords.getOrNull(position - 1)
        }
    }

    private fun getCurrentFragment(): StudyFragment? {
        if (currentWords.isEmpty()) return null
        val id = binding.viewPager2.adapter?.getItemId(binding.viewPager2.currentItem) ?: return null
        // FragmentStateAdapter tags its fragments "f" plus the item id. The lookup yields null if
        // no fragment exists yet for the current page.
        val tag = "f$id"
        return supportFragmentManager.findFragmentByTag(tag) as? StudyFragment
    }

    /**
     * The service's transport controls are routed to the same replay, pause and paging code used
     * inside the activity.
     */
    private fun createPlaybackService(): PlaybackServiceConnector {
        return PlaybackServiceConnector(
            context = applicationContext,
            onPlay = { resumePlayback() },
            onPause = { pausePlayback() },
            onPrevious = { onPreviousClick() },
            onNext = { onNextClick() }
        )
    }

    private fun resumePlayback() {
        // replayCurrent only plays something in loop mode. The state update that follows also
        // returns early outside loop mode.
        replayCurrent()
        updatePlaybackState(true)
    }

    private fun pausePlayback() {
        WordAudioPlayer.cancel()
        updatePlaybackState(false)
    }

    private fun onPreviousClick() {
        retreatPage(true)
    }

    private fun onNextClick() {
        advancePage(true)
    }

    /**
     * A learn is recorded after every finished play. Outside loop mode the same phrase plays again
     * with no limit. In loop mode with loopCount 3, the third finish brings playedCount to 3 and
     * the pager moves on.
     */
    private fun onPlayFinished(bean: ReadableWordTable) {
        lifecycleScope.launch {
            binding.includeCount.recordLearn(bean.word)
        }
        if (!loopMode) {
            play(bean)
            return
        }
        playedCount += 1
        if (playedCount >= loopCount) {
            tryAdvancePage()
            return
        }
        play(bean)
    }

    fun advancePage(fromMediaController: Boolean) {
        // Each new page starts a fresh loop count.
        playedCount = 0
        val allowAdvance = lifecycle.currentState == Lifecycle.State.RESUMED
        val adapter = binding.viewPager2.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) return
        val currentItem = binding.viewPager2.currentItem
        val nextItem = currentItem + 1
        // Wraps around to the first page. For example, with 4 pages and the current page at 3, the
        // pager goes to page 0.
        if (nextItem >= count) {
            binding.viewPager2.setCurrentItem(0, true)
            // Playback is restarted only for media controller requests; selecting a page does not
            // start audio by itself.
            if (fromMediaController) {
                replayCurrent()
            }
            return
        }
        binding.viewPager2.setCurrentItem(nextItem, true)
        if (fromMediaController) {
            replayCurrent()
        }
    }

    private fun replayCurrent() {
        if (loopMode) {
            playedCount = 0
            getCurrentWord()?.let { play(it) }
        }
    }

    private fun tryAdvancePage() {
        // Passes true only when the activity is not resumed and loop mode is on, so looping in the
        // background starts the next phrase itself. While the activity is resumed, no replay is
        // started here.
        advancePage(lifecycle.currentState != Lifecycle.State.RESUMED && loopMode)
    }

    /**
     * Releases playback before finishing. onDestroy does these steps only when the activity is not
     * finishing, so a finish() call and the destroy after it do not both run them.
     */
    override fun finish() {
        stopPlaybackService()
        audioFocusManager.release()
        WordAudioPlayer.cancel()
        super.finish()
    }

    fun retreatPage(fromMediaController: Boolean) {
        playedCount = 0
        val allowAdvance = lifecycle.currentState == Lifecycle.State.RESUMED
        val adapter = binding.viewPager2.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) return
        val currentItem = binding.viewPager2.currentItem
        val nextItem = currentItem - 1
        // Wraps around to the last page. For example, with 4 pages and the current page at 0, the
        // pager goes to page 3.
        if (nextItem < 0) {
            binding.viewPager2.setCurrentItem(count - 1, true)
            if (fromMediaController) {
                replayCurrent()
            }
            return
        }
        binding.viewPager2.setCurrentItem(nextItem, true)
        if (fromMediaController) {
            replayCurrent()
        }
    }


    private fun onFocusChange(status: AudioFocusManager.Status) {
        Logger.debug("statusChange:: $status")
        when (status) {
            // Focus loss unbinds the service and stops audio. NEED_RESUME resumes through the
            // visible fragment, or replays in loop mode when the activity is in the background.
            AudioFocusManager.Status.LOOS -> {
                stopPlaybackService()
                WordAudioPlayer.cancel()
            }

            AudioFocusManager.Status.NEED_RESUME -> {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    getCurrentFragment()?.resumePlayback()
                } else {
                    replayCurrent()
                }
            }

            AudioFocusManager.Status.NEED_PAUSE -> {
                getCurrentFragment()?.pausePlayback()
            }
        }
    }

    fun registerFocusListener() {
        audioFocusManager.requestFocus {
            onFocusChange(it)
        }
    }

    /**
     * Only in loop mode. The first call binds the service with the current phrase, and later calls
     * update it.
     */
    private fun updatePlaybackInfo() {
        if (!loopMode) return
        val playbackInfo = buildPlaybackInfo(isPlaying = true) ?: return
        if (playbackService.isBound()) {
            playbackService.update(playbackInfo)
        } else {
            playbackService.bind(playbackInfo)
        }
    }

    private fun stopPlaybackService() {
        playbackService.unbind()
    }

    private fun loadLoopSettings() {
        // The setters write the same values back to PreferenceStore as they load them.
        setLoopMode(PreferenceStore.getBoolean("word_study_loop_mode", false))
        setLoopCount(PreferenceStore.getInt("word_study_loop_count", 3))
    }

    private fun updatePlaybackState(
        isPlaying: Boolean? = null,
        bean: ReadableWordTable? = null,
    ) {
        // Never binds the service; it only updates one that is already bound, and only in loop
        // mode.
        if (!loopMode || !playbackService.isBound()) return
        val playbackInfo = buildPlaybackInfo(isPlaying = isPlaying, bean = bean) ?: return
        playbackService.update(playbackInfo)
    }

    fun setLoopCount(loopCount: Int) {
        PreferenceStore.putInt("word_study_loop_count", loopCount)
        this.loopCount = loopCount
    }

    fun setLoopMode(loopMode: Boolean) {
        PreferenceStore.putBoolean("word_study_loop_mode", loopMode)
        this.loopMode = loopMode
    }

    /**
     * Reads the settings the fragment has just stored. Turning loop on binds the service and shows
     * it as playing, and turning it off unbinds it.
     */
    override fun loopModeChange() {
        loadLoopSettings()
        playedCount = 0
        if (loopMode) {
            updatePlaybackInfo()
            updatePlaybackState(isPlaying = true)
        } else {
            stopPlaybackService()
        }
    }

    override fun onDestroy() {
        if (!isFinishing) {
            stopPlaybackService()
            audioFocusManager.release()
            WordAudioPlayer.cancel()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        registerFocusListener()
        lifecycleScope.launch {
            binding.includeCount.loadTodayLearnCount()
        }
    }

    override fun onStudyPlaybackPaused() {
        updatePlaybackState(isPlaying = false)
    }

    override fun play(bean: ReadableWordTable) {
        loadLoopSettings()

        val wordAudioUrl = bean.wordAudioUrl()
        val word = bean.wordZhAudioUrl()
        val sentenceAudioUrl = bean.sentenceAudioUrl()
        val sentence = bean.sentenceZhAudioUrl()
        // The word audio always comes first, then the enabled extras in fixed order. With only
        // sentence audio enabled, the list is [word, sentence].
        val urls = arrayListOf(
            wordAudioUrl,
        )
        val config = WordLearnConfig
        if (config.isWordZhAudioEnable) {
            urls.add(word)
        }
        if (config.isSentenceAudioEnable) {
            urls.add(sentenceAudioUrl)
        }
        if (config.isSentenceZhAudioEnable) {
            urls.add(sentence)
        }
        // Stops any list already playing before the new one starts.
        WordAudioPlayer.cancel()
        updatePlaybackInfo()
        // updatePlaybackInfo describes the page's phrase, and this call then shows the phrase that
        // is actually being played.
        updatePlaybackState(isPlaying = true, bean = bean)
        WordAudioPlayer.playUrls(urls) {
            onPlayFinished(bean)
        }

    }

    override fun remove(word: String) {
        val adapter = binding.viewPager2.adapter as? PhrasesAdapter ?: return
        // Matches on the word field in currentWords. A word that isn't found leaves everything
        // unchanged.
        val index = currentWords.indexOfFirst { it.word == word }
        if (index < 0) return
        if (adapterWords.size == currentWords.size) {
            currentWords.removeAt(index)
            adapterWords.removeAt(index)
            adapter.notifyItemRemoved(index)
        } else {
            currentWords.removeAt(index)
            // With the extra leading adapter entry, word index 2 is adapter position 3.
            adapterWords.removeAt(index + 1)
            adapter.notifyItemRemoved(index + 1)
        }
        onAdapterUpdated()
        onWordsChanged()
        // Sets the activity result code to 1.
        setResult(1)
    }

    //region 生命周期
    override fun initData() {
        lifecycleScope.launch {
            // Each phrase is looked up in the study database one at a time inside the coroutine.
            val studyDao = StudyDataBase.getDatabase(application).studyTableDao()
            val dao = BookDB.getInstance(application).phraseWordDao
            wordList.addAll(dao.getAll())
            // keep only the phrases that have no study record yet
            val allWords = mutableListOf<ReadableWordTable>()
            for (word in wordList) {
                val existingWord = studyDao.findByWord(word.word)
                if (existingWord == null) {
                    allWords.add(word)
                }
            }
            bindWords(
                allWords.shuffled()
            )

        }
    }

    override fun inflateBinding(inflater: LayoutInflater): PhrasesHostBinding {
        return PhrasesHostBinding.inflate(inflater)
    }

    override fun initViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.topBar.setOnBackClick {
            finish()
        }
        binding.topBar.updatePadding(top = BarUtils.getStatusBarHeight(this))
        // Keeps up to two pages on each side of the current page alive.
        binding.viewPager2.offscreenPageLimit = 2
        binding.viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A page change clears the last learned word, restarts the loop count and updates
                // the service for the new page's phrase, keeping the previous playing state
                // because isPlaying is null.
                binding.includeCount.clearLastLearnedWord()
                playedCount = 0
                updatePlaybackState()
                lifecycleScope.launch {
                    binding.includeCount.loadTodayLearnCount()
                }
            }
        })
        binding.includeCount.bindClick { }
    }
    //endregion

    override fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top padding is 0 because the top bar adds the status bar height itself in initViews.
        view.updatePadding(
            left = bars.left,
            top = 0,
            right = bars.right,
            bottom = bars.bottom
        )
        return insets
    }
}
