/*
 * Shows the not-yet-studied words of one named aggregation in a vertical pager, optionally led by
 * a cover page, and plays each word's audio with an optional loop that turns pages by itself.
 * initData loads the aggregation's words, drops those that already have a study record, shuffles
 * them and hands them to applyWords, which probes a video URL to decide whether a cover page goes
 * first. displayItems is shared by the activity and the pager adapter, and wordList mirrors it
 * minus the cover, so every index conversion depends on comparing their sizes. In loop mode, play,
 * onWordFinished and the page-turn methods share playCount and drive a media notification through
 * the playback service connector, while audio-focus events pause, resume or tear that down.
 */
package com.zalvelin.amei.study.aggregation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.binding.AggregationWordsHostBinding
import app.prefs.BarUtils
import app.prefs.Logger
import app.prefs.PreferenceStore
import com.zalvelin.amei.bindClick
import com.zalvelin.amei.clearLastLearnedWord
import com.zalvelin.amei.loadTodayLearnCount
import com.zalvelin.amei.recordLearn
import com.zalvelin.amei.videoUrl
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
import com.zalvelin.http.net.HttpModule
import com.zalvelin.videoplayer.AudioFocusManager
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

class AggregationWordsHostActivity : BaseActivity<AggregationWordsHostBinding>(), StudyFragmentHost {

    companion object Launcher {

        /**
         * Stores the name under the same extra key that readAggregationName reads back, so the two
         * key strings must stay identical.
         */
        fun start(context: Context, name: String) {
            val intent = Intent(context, AggregationWordsHostActivity::class.java).apply {
                putExtra("aggregation_name", name)
            }
            context.startActivity(intent)
        }

    }

    private val viewModel: StudyWordSharedViewModel by viewModels()
    /**
     * Number of finished passes of the current word in loop mode; reset on every page change,
     * loop-mode change and media-button play so each word starts a fresh count.
     */
    private var playCount = 0
    private var loopMode = false
    /**
     * Every word of the aggregation, learned or not; updateTitle uses it to tell an aggregation
     * with nothing left from one that had no words at all.
     */
    private var fetchedWords: MutableList<ReadableWordTable> = mutableListOf()
    /**
     * Words still to study, in pager order but without the cover entry.
     */
    private var wordList: MutableList<ReadableWordTable> = mutableListOf()
    /**
     * Pager contents: an optional aggregation-name String first, then the same words as wordList.
     * The adapter holds this very list, so any change here must be followed by a notify call.
     */
    private val displayItems: MutableList<Any> = mutableListOf()
    private val audioFocus by lazy { AudioFocusManager() }
    /**
     * Created on first use; the media-notification buttons are routed to the four on...Clicked
     * handlers below.
     */
    private val playbackController by lazy { createPlaybackController() }
    val aggregationName by lazy { readAggregationName() }

    private fun createPlaybackController(): PlaybackServiceConnector {
        return PlaybackServiceConnector(
            applicationContext,
            ::onPlayClicked,
            ::onPauseClicked,
            ::onPreviousClicked,
            ::onNextClicked,
        )
    }

    /**
     * Returns null when no bean is given and the pager sits on the cover page, so callers skip the
     * notification.
     */
    private fun buildPlaybackInfo(isPlaying: Boolean? = null, bean: ReadableWordTable? = null): PlaybackInfo? {
        val word = bean ?: currentWord() ?: return null
        return PlaybackInfo(isPlaying, word.displayWord, word.translation, null, null, null)
    }

    /**
     * Example: with a cover and three words, page 0 gives index -1 and so null, while page 3 gives
     * the last word.
     */
    private fun currentWord(): ReadableWordTable? {
        // When the cover page is shown first, word positions are shifted by one.
        return if (displayItems.size == wordList.size)
            wordList.getOrNull(binding.viewPager2.currentItem)
        else
            wordList.getOrNull(binding.viewPager2.currentItem - 1)
    }

    /**
     * Finds the live page by the tag FragmentStateAdapter gives it, "f" plus the item id, which
     * here is the item's hash code; the cover page yields null because its fragment is not a
     * StudyFragment.
     */
    private fun currentFragment(): StudyFragment? {
        if (wordList.isEmpty()) return null
        val adapter = binding.viewPager2.adapter ?: return null
        val itemId = adapter.getItemId(binding.viewPager2.currentItem)
        val fragment = supportFragmentManager.findFragmentByTag("f$itemId") ?: return null
        return fragment as? StudyFragment
    }

    private fun onPlayClicked() {
        playCurrentWord()
        updateNotification(true)
    }

    private fun onPauseClicked() {
        WordAudioPlayer.cancel()
        updateNotification(false)
    }

    private fun onPreviousClicked() {
        goToPreviousPage(true)
    }

    private fun onNextClicked() {
        goToNextPage(true)
    }

    private fun doNothing() = Unit

    private fun readAggregationName(): String {
        return intent.getStringExtra("aggregation_name").orEmpty()
    }

    /**
     * Runs when a word's whole URL sequence has played. Outside loop mode it plays the same word
     * again; in loop mode it counts the pass, e.g. with loopCount 3 passes one and two replay and
     * the third moves on.
     */
    private fun onWordFinished(readableWordBean: ReadableWordTable) {
        lifecycleScope.launch {
            binding.includeCount.recordLearn(readableWordBean.word)
        }
        if (!loopMode) {
            play(readableWordBean)
        } else {
            playCount++
            if (playCount >= loopCount) {
                // loopMode is true on this branch, so the argument is true only when the activity
                // is not resumed: then goToNextPage starts the next word itself, while in the
                // foreground it only turns the page.
                goToNextPage(!(lifecycle.currentState == Lifecycle.State.RESUMED || !loopMode))
            } else {
                play(readableWordBean)
            }
        }
    }

    /**
     * Acts only in loop mode; restarts the pass count and plays the word on the current page,
     * doing nothing on the cover page.
     */
    private fun playCurrentWord() {
        if (loopMode) {
            playCount = 0
            currentWord()?.let { play(it) }
        }
    }

    /**
     * NEED_RESUME resumes the visible fragment in the foreground but restarts loop playback
     * directly in the background; LOOS unbinds the notification and stops the audio.
     */
    private fun onFocusStatusChanged(status: AudioFocusManager.Status) {
        Logger.log("statusChange:: $status")
        when (status) {
            AudioFocusManager.Status.NEED_PAUSE -> {
                currentFragment()?.pausePlayback()
            }
            AudioFocusManager.Status.NEED_RESUME -> {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    currentFragment()?.resumePlayback()
                } else {
                    playCurrentWord()
                }
            }
            AudioFocusManager.Status.LOOS -> {
                stopPlayback()
                WordAudioPlayer.cancel()
            }
        }
    }

    /**
     * Binds the playback service the first time and only updates it afterwards; this is the only
     * path that binds, so updateNotification has no effect until it has run.
     */
    private fun refreshNotification() {
        if (!loopMode) return
        val playbackInfo = buildPlaybackInfo(isPlaying = true) ?: return
        if (playbackController.isBound()) {
            playbackController.update(playbackInfo)
        } else {
            playbackController.bind(playbackInfo)
        }
    }

    private fun stopPlayback() {
        playbackController.unbind()
    }

    private fun resetUiState() {
    }

    /**
     * Goes through the setters, which write the values back to PreferenceStore; missing keys give
     * loop off and three passes.
     */
    private fun loadLoopSettings() {
        setLoopMode(PreferenceStore.getBoolean("word_study_loop_mode", false))
        setLoopCount(PreferenceStore.getInt("word_study_loop_count", 3))
    }

    /**
     * Called without arguments, as on a page change, it sends a null playing state for the current
     * word.
     */
    private fun updateNotification(isPlaying: Boolean? = null, bean: ReadableWordTable? = null) {
        if (!loopMode) return
        if (!playbackController.isBound()) return
        val info = buildPlaybackInfo(isPlaying = isPlaying, bean = bean) ?: return
        playbackController.update(info)
    }


    private var loopCount = 3

    private fun resetSelection() {
    }

    /**
     * The cover probe completes before the lists are filled and the adapter is set, so the pager
     * appears only after the request returns or fails. Items are appended, so the cover stays
     * first only when displayItems starts empty.
     */
    suspend fun applyWords(words: List<ReadableWordTable>) {
        val url = aggregationName.videoUrl()
        val exists = checkUrlAvailability(url)
        wordList = words.toMutableList()
        if (exists) {
            displayItems += aggregationName
        }
        displayItems.addAll(words)
        binding.viewPager2.adapter = WordPagerAdapter(displayItems, this)
        updateTitle()
        resetSelection()
        resetUiState()
    }

    /**
     * Returns true only for a 200 reply; any other code, a timeout or any exception gives false,
     * and then no cover page is shown.
     */
    suspend fun checkUrlAvailability(urlString: String): Boolean {
        val start = System.currentTimeMillis()
        return withContext(Dispatchers.IO) {
            try {
                // Connect timeout of 5000 ms. A HEAD request checks existence without fetching
                // the body; the app's base client, so the amei.server setting reaches it too.
                val client = HttpModule.createBaseClient().newBuilder().connectTimeout(5, TimeUnit.SECONDS).build()
                val responseCode = client.newCall(Request.Builder().url(urlString).head().build()).execute().use { it.code }
                Logger.log("responseCode: $responseCode ${System.currentTimeMillis() - start}")
                responseCode == HttpURLConnection.HTTP_OK
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Releases the service binding, audio focus and audio before closing; onDestroy skips these
     * steps while finishing, so they are not run twice.
     */
    override fun finish() {
        stopPlayback()
        audioFocus.release()
        WordAudioPlayer.cancel()
        super.finish()
    }

    /**
     * Wraps around: with five items, moving on from position 4 goes to 0. Media-button calls also
     * start playback, which playCurrentWord does only in loop mode.
     */
    fun goToNextPage(fromMediaController: Boolean) {
        playCount = 0
        val adapter = binding.viewPager2.adapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount == 0) return
        val nextItem = binding.viewPager2.currentItem + 1
        if (nextItem >= itemCount) {
            binding.viewPager2.setCurrentItem(0, true)
            if (fromMediaController) playCurrentWord()
        } else {
            binding.viewPager2.setCurrentItem(nextItem, true)
            if (fromMediaController) playCurrentWord()
        }
    }

    /**
     * Reloads settings that a page has just changed. Turning loop on binds or updates the
     * notification as playing; turning it off unbinds it.
     */
    override fun loopModeChange() {
        loadLoopSettings()
        playCount = 0
        if (loopMode) {
            refreshNotification()
            updateNotification(true)
        } else {
            stopPlayback()
        }
    }

    /**
     * Mirror of goToNextPage: from position 0 it wraps to the last item.
     */
    fun goToPreviousPage(fromMediaController: Boolean) {
        playCount = 0
        val adapter = binding.viewPager2.adapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount == 0) return
        val previousItem = binding.viewPager2.currentItem - 1
        if (previousItem < 0) {
            binding.viewPager2.setCurrentItem(itemCount - 1, true)
            if (fromMediaController) playCurrentWord()
        } else {
            binding.viewPager2.setCurrentItem(previousItem, true)
            if (fromMediaController) playCurrentWord()
        }
    }

    /**
     * Requested again on every onResume; changes arrive in onFocusStatusChanged.
     */
    fun observeAudioFocus() {
        audioFocus.requestFocus(statusChanged = ::onFocusStatusChanged)
    }

    /**
     * Covers destruction without finish(), where the overridden finish never ran its cleanup.
     */
    override fun onDestroy() {
        if (!isFinishing) {
            stopPlayback()
            audioFocus.release()
            WordAudioPlayer.cancel()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        observeAudioFocus()
        lifecycleScope.launch {
            binding.includeCount.loadTodayLearnCount()
        }
    }

    override fun onStudyPlaybackPaused() {
        updateNotification(isPlaying = false)
    }

    /**
     * Persists first, so the next loadLoopSettings keeps this value.
     */
    fun setLoopCount(value: Int) {
        PreferenceStore.putInt("word_study_loop_count", value)
        loopCount = value
    }

    /**
     * Builds the sequence word, Chinese word, sentence and Chinese sentence audio, each extra one
     * only when WordLearnConfig enables it. Earlier audio is cancelled first so only one sequence
     * runs, and the finish callback carries this bean rather than whatever page is shown when it
     * ends.
     */
    override fun play(bean: ReadableWordTable) {
        loadLoopSettings()
        val wordAudioUrl = bean.wordAudioUrl()
        val wordZhAudioUrl = bean.wordZhAudioUrl()
        val sentenceAudioUrl = bean.sentenceAudioUrl()
        val sentenceZhAudioUrl = bean.sentenceZhAudioUrl()
        val audioUrls = mutableListOf<String>(wordAudioUrl)
        if (WordLearnConfig.isWordZhAudioEnable()) {
            audioUrls += wordZhAudioUrl
        }
        if (WordLearnConfig.isSentenceAudioEnable()) {
            audioUrls += sentenceAudioUrl
        }
        if (WordLearnConfig.isSentenceZhAudioEnable()) {
            audioUrls += sentenceZhAudioUrl
        }
        WordAudioPlayer.cancel()
        refreshNotification()
        updateNotification(isPlaying = true, bean = bean)
        WordAudioPlayer.playUrls(audioUrls) { this.onWordFinished(bean) }
    }

    fun setLoopMode(value: Boolean) {
        PreferenceStore.putBoolean("word_study_loop_mode", value)
        loopMode = value
    }

    /**
     * With a cover the display index is one higher: for cover plus [a, b, c], removing b takes
     * index 1 from wordList and index 2 from displayItems. Result code 1 is set for the launching
     * activity.
     */
    override fun remove(word: String) {
        val adapter = binding.viewPager2.adapter as? WordPagerAdapter ?: return
        val index = wordList.indexOfFirst { word == it.word }
        if (index < 0) return
        if (displayItems.size == wordList.size) {
            wordList.removeAt(index)
            displayItems.removeAt(index)
            adapter.notifyItemRemoved(index)
        } else {
            // The cover page occupies the first position.
            wordList.removeAt(index)
            displayItems.removeAt(index + 1)
            adapter.notifyItemRemoved(index + 1)
        }
        resetSelection()
        resetUiState()
        updateTitle()
        setResult(1)
    }

    override fun inflateBinding(inflater: LayoutInflater): AggregationWordsHostBinding {
        return AggregationWordsHostBinding.inflate(inflater)
    }

    /**
     * Words with a record in the study table count as learned; the rest are shuffled, so each
     * launch shows a new order.
     */
    override fun initData() {
        lifecycleScope.launch {
            val studyDao = StudyDataBase.getDatabase(application).studyTableDao()
            val dao = BookDB.getInstance(application).aggregationsDao
            fetchedWords.addAll(dao.getAggregationWordsByName(aggregationName))
            val notLearnWords = fetchedWords.filter {
                studyDao.findByWord(it.word) == null
            }
            applyWords(notLearnWords.shuffled())
        }
    }

    /**
     * The orange congratulation text appears only when the aggregation had words and none remain;
     * an aggregation with no words shows its name with (0).
     */
    private fun updateTitle() {
        val textView = binding.bottomTv
        if (fetchedWords.isNotEmpty() && wordList.isEmpty()) {
            textView.text = "\uD83D\uDD25太厉害了，你已经全部学会了"
            textView.setTextColor(Color.parseColor("#F95403"))
        } else {
            textView.text = "$aggregationName(${wordList.size})"
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    override fun initViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.topBar.setOnBackClick { finish() }
        // The top bar takes the status-bar height as its top padding, which is why applyInsets
        // leaves the root's top padding at zero.
        val statusBarHeight = BarUtils.getStatusBarHeight(this)
        binding.topBar.setPadding(
            binding.topBar.paddingLeft,
            statusBarHeight,
            binding.topBar.paddingRight,
            binding.topBar.paddingBottom
        )
        binding.viewPager2.offscreenPageLimit = 2
        binding.viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Every page change clears the last-learned marker, restarts the pass count, refreshes
            // the notification for the new word and reloads today's count.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.includeCount.clearLastLearnedWord()
                playCount = 0
                updateNotification()
                lifecycleScope.launch { binding.includeCount.loadTodayLearnCount() }
            }
        })
        binding.includeCount.bindClick { doNothing() }
    }

    /**
     * Receives displayItems itself, not a copy, so removals made in remove() show up here once
     * notifyItemRemoved is called.
     */
    private class WordPagerAdapter(
        private val items: List<Any>,
        activity: AggregationWordsHostActivity
    ) : FragmentStateAdapter(activity) {

        /**
         * Item ids are the items' hash codes; containsItem lets the adapter drop fragments whose
         * item has left the list.
         */
        override fun containsItem(itemId: Long): Boolean {
            return items.indexOfFirst { it.hashCode().toLong() == itemId } > -1
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return items[position].hashCode().toLong()
        }

        /**
         * A String item is the cover entry; any other type throws.
         */
        override fun createFragment(position: Int): Fragment {
            val bean = items[position]
            return when (bean) {
                is ReadableWordTable -> StudyFragment.newInstance(bean)
                is String -> AggregationCoverFragment.newInstance(bean)
                else -> throw IllegalStateException("不支持")
            }
        }

    }

    /**
     * Pads left, right and bottom by the system bars and leaves the top to the top bar's own
     * padding.
     */
    override fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat {
        val l = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(l.left, 0, l.right, l.bottom)
        return insets
    }


}
