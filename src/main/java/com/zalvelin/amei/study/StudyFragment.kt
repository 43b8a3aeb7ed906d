/*
 * Shows one word card with its word, translation, example sentence and a pronunciation video, and
 * lets the user mark the word learned, switch loop mode and pick a loop count. The word arrives as
 * a serialized argument that onCreate reads, so initView, onViewCreated and every later method
 * rely on bean already being set. When the card becomes visible, onVisible waits 300 ms and calls
 * loadAndPlay, which loads the video and asks the host to play the audio. The pendingPlay,
 * canResume and videoReady flags decide whether a later resume plays the loaded video, reloads it
 * or does nothing. Whichever of the activity or the parent fragment implements StudyFragmentHost
 * is told about audio playback, pauses, loop mode changes and words to remove.
 */
package com.zalvelin.amei.study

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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.base.BaseLazyFragment
import app.binding.WordStudyFragmentBinding
import app.details.binding.WordDetailLoopPopupMenuBinding
import app.image2.loadWith
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.ui.getLayoutInflater
import app.ui.setThrottledClickListener
import com.tencent.mmkv.MMKV
import com.zalvelin.amei.dialog.ImageNoticeDialog
import com.zalvelin.amei.study.aggregation.AggregationWordsHostActivity
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.database.study.dao.StudyTableDao
import com.zalvelin.details.R
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.http.api.Api2Server
import com.zalvelin.utilsmodule.mmkv.MMKVOwner
import com.zalvelin.videoplayer.player.PlayerEvent
import com.zalvelin.view.SelectableImageView
import timeutil.dp
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StudyFragment():BaseLazyFragment<WordStudyFragmentBinding>(), MMKVOwner {
    companion object{
        /**
         * The word is stored under the key "word", the same key onCreate reads back; a fragment
         * built without this factory has no argument and fails in onCreate.
         */
        fun newInstance(word: ReadableWordTable): StudyFragment {
            return StudyFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("word", word)
                }
            }
        }
    }
    /**
     * Lazy so the database is opened only on first use, inside toggleLearned, when a context is
     * available.
     */
    val dao by lazy { createDao() }
    /**
     * Set in onCreate and later replaced only by toggleLearned, with a copy whose isLearned is
     * flipped.
     */
    private lateinit var bean: ReadableWordTable
    /**
     * Set by holdPlayback and cleared by releaseHold; while it is true, resumeIfVisible does
     * nothing and repeated holds do not pause again.
     */
    private var pendingPlay = false
    /**
     * True only from the player's onLoaded callback until the next loadVideo or onDestroy;
     * resumePlayback uses it to choose between playing and reloading.
     */
    private var videoReady = false
    // Cleared when playback is paused without permission to auto-resume
    private var canResume = true

    /**
     * These defaults match the preference defaults in refreshControls (3 and false), and
     * refreshControls overwrites them on every call.
     */
    private var loopCount = 3
    private var loopMode = false

    private fun createDao(): StudyTableDao {
       return StudyDataBase.getDatabase(requireContext()).studyTableDao()
    }
    /**
     * Reads bean.isLearned, so this relies on onCreate having already assigned bean.
     */
    override fun initView(view: View) {
        super.initView(view)
        binding.tvSentence.disableCollect = true
        binding.tvSentence.enableSelectedRect = true
        binding.tvSentence.selectChange = {
            onSelectChanged(it)
        }
        binding.root.setOnClickListener{
            onRootClick(it)
        }
        binding.ivRemove.isSelected = bean.isLearned
        binding.ivRemove.setThrottledClickListener{
            onLearnedIconClick(it)
        }

        binding.tvLoopCount.setOnClickListener{
            showLoopPopup(it)
        }

        binding.ivLoop.setOnClickListener{
            onLoopToggleClick(it)
        }

    }

    /**
     * Selecting text in the sentence pauses playback, and clearing the selection resumes it, which
     * reloads the video if it is not ready yet.
     */
    private fun onSelectChanged(s: Boolean){
        if(s){
            pausePlayback()
        } else{
            resumePlayback()
        }
    }
    /**
     * A tap anywhere on the card pauses or resumes, depending on the player's current state.
     */
    private fun onRootClick(view: View){
        if(binding.vlcVideoLayout.isPlaying()){
            pausePlayback()
        }else{
            resumePlayback()
        }

    }

    private fun onLearnedIconClick(it: SelectableImageView){
        toggleLearned()
    }
    /**
     * Each popup item carries its count as a String tag, so tag "5" shows "Loop x5" and stores 5;
     * a tag that is not numeric would make toInt throw.
     */
    private fun onLoopOptionClick(view: PopupWindow, clickView: View) {
        val count = (clickView.tag as String).toInt()
        binding.tvLoopCount.text = "Loop x$count"
        setLoopCount(count)
        view.dismiss()
    }

    /**
     * The icon's selected state drives everything: it is flipped first, and the label visibility
     * and stored mode follow it. Playback then restarts from a fresh load in both directions.
     */
    private fun onLoopToggleClick(it: View) {
        it.isSelected = !it.isSelected
        binding.tvLoopCount.visibility = if (it.isSelected) View.VISIBLE else View.GONE
        setLoopMode(it.isSelected)
        loadAndPlay()
        (requireActivity() as? StudyFragmentHost)?.loopModeChange()
        (parentFragment as? StudyFragmentHost)?.loopModeChange()
        // The tip dialog is shown at most once, and only when loop mode is turned on under
        // the study tab (NavStudyHostFragment, the one host that is a fragment).
        if(loopMode && parentFragment is StudyFragmentHost ){
            ImageNoticeDialog.showOnce(
                context = requireContext(),
                key = "word_study_loop_tips_dialog",
                imageRes = R.drawable.tips_sst,
                title = "已开启循环听功能",
                content = "可在后台或锁屏播放视频声音",
                buttonText = "知道了",
            )
        }
    }

    override val kv: MMKV get() = super.kv
    /**
     * Persisting the count lets every card read the same value back in refreshControls.
     */
    fun setLoopCount(count: Int){
        PreferenceStore.putInt("word_study_loop_count",count)
        loopCount = count
    }
    fun setLoopMode(loop: Boolean){
        PreferenceStore.putBoolean("word_study_loop_mode",loop)
        loopMode = loop
    }

    /**
     * isLearned is read once, so the local database and the server both act on the old value. If
     * the word was learned, its row is deleted (nothing happens if no row exists); otherwise it is
     * saved. runCatching keeps a failed server call from stopping the UI update, and the local
     * change stays either way.
     */
    fun toggleLearned(){
        lifecycleScope.launch {
            val isLearned = bean.isLearned
            if(isLearned) {
                val w = dao.findByWord(bean.word)
                w?.let { dao.delete(it) }
            } else {
                dao.saveWord(bean.toDBBean())
            }
            kotlin.runCatching {
                if(isLearned) {
                    Api2Server.instance.removeLearnedWord(bean.word, bean.resType.learnedTableKey)
                } else {
                    Api2Server.instance.addLearnedWord(bean.word, bean.resType.learnedTableKey)
                }
            }
            bean = bean.copy(isLearned = !isLearned)
            binding.ivRemove.isSelected = !isLearned
            // The 300 ms wait runs after the icon update and before any removal. The activity host
            // removes the word in both directions, but the parent-fragment host removes it only
            // when it has just become learned.
            delay(300)
            (requireActivity() as? StudyFragmentHost)?.remove(bean.word)
            val parentFrag = parentFragment
            if(!isLearned && parentFrag is StudyFragmentHost ){
                parentFrag.remove(bean.word)
                ImageNoticeDialog.showOnce(
                    context = requireContext(),
                    key = "word_study_learned_tips_dialog",
                    imageRes = com.zalvelin.amei.R.drawable.tips_word_learned,
                    title = "漂亮！已学会这个单词",
                    content = "可在选单词页面查看学会的单词",
                    buttonText = "知道了",
                )
            }
        }
    }

    /**
     * A new popup is built on every tap, and the item whose tag equals the current loopCount is
     * highlighted. Children that are not TextViews still get the click listener. The popup is
     * dropped 170 dp upward from the anchor.
     */
    private fun showLoopPopup(anchor: View){
        val context = requireContext()
        val binding= WordDetailLoopPopupMenuBinding.inflate(context.getLayoutInflater())
        val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        binding.items.children.forEach {
            val textView = it as? TextView
             textView?.let {
                 // The tag is compared as a String, so loopCount 3 matches tag "3".
                 it.isSelected = it.tag == loopCount.toString()
                 it.setTextColor(if (it.isSelected) Color.parseColor("#00FFEA") else Color.WHITE)
            }
            it.setOnClickListener{
                onLoopOptionClick(popupWindow,it)
            }
        }
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, -170.dp, Gravity.CENTER)
    }

    /**
     * The video always pauses here. In loop mode the method returns early, so the cover stays
     * hidden and the word audio is not cancelled.
     */
    override fun onPause() {
        super.onPause()
        binding.vlcVideoLayout.pausePlay()
        if(loopMode){
            return
        }
        binding.ivCover.visibility = View.VISIBLE
        WordAudioPlayer.cancel()
    }
    /**
     * The sentence is disabled on every call, but only the first call of a hold sets pendingPlay
     * and pauses, until releaseHold runs.
     */
    fun holdPlayback(){
        binding.tvSentence.isEnabled = false
        if(pendingPlay) return
        pendingPlay = true
        pausePlayback()
    }
    /**
     * Passing false stops resumeIfVisible from auto-loading until a later call passes true;
     * resumePlayback itself does not check this flag.
     */
    fun pausePlayback(canResume: Boolean = true){
        this.canResume = canResume
        binding.vlcVideoLayout.pausePlay()
        WordAudioPlayer.cancel()
        (activity as? StudyFragmentHost)?.onStudyPlaybackPaused()
        (parentFragment as? StudyFragmentHost)?.onStudyPlaybackPaused()
    }
    /**
     * If the video is loaded, this hides the cover, plays the video and requests the audio;
     * otherwise it starts over through loadAndPlay.
     */
    fun resumePlayback(){
        if(videoReady){
            binding.ivCover.visibility = View.GONE
            binding.vlcVideoLayout.play()
            playAudio()
        } else{
            loadAndPlay()
        }
    }
    /**
     * The audio is played by the host, not by this fragment.
     */
    fun playAudio(){
        Logger.debug("playAudio:: ")
        (requireActivity() as? StudyFragmentHost)?.play(bean)
        (parentFragment as? StudyFragmentHost)?.play(bean)
    }
    private fun loadAndPlay(){
        loadVideo()
        playAudio()
    }
    /**
     * This is the only path that checks both pendingPlay and canResume; onVisible uses it.
     */
    private fun resumeIfVisible(){
        if (!pendingPlay && canResume) {
            loadAndPlay()
        }
    }
    /**
     * Playback resumes only if a hold was pending and the fragment is visible; otherwise this just
     * re-enables the sentence.
     */
    fun releaseHold(){
        binding.tvSentence.isEnabled = true
        if(pendingPlay){
            pendingPlay = false
            if(isVisible){
                resumePlayback()
            }
        }
    }
    /**
     * Set on each load so that the first play-state change afterwards only hides the play button,
     * instead of toggling it by state.
     */
    private var videoLoading = false
    /**
     * videoReady is reset before the load so that resumePlayback reloads instead of playing, until
     * onLoaded fires. The configured volume is applied again after each load.
     */
    private fun loadVideo(){
        videoLoading = true
        videoReady = false
        Logger.debug("loadVideo: ${bean.word}")
        binding.vlcVideoLayout.load( bean.wordVideoUrl(), true)
        binding.vlcVideoLayout.setVolume(WordLearnConfig.instance.videoVolume)
    }

    /**
     * The cover stays visible until onFirstFrameRendered. The player listener is registered here,
     * after initView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivCover.loadWith(bean.wordVideoCoverUrl())
        binding.ivCover.visibility = View.VISIBLE
        refreshControls()
        setData(bean)
        binding.vlcVideoLayout.setPlayerEventListener(object : PlayerEvent{

            override fun onError() {
                super.onError()
            }

            override fun onBuffering() {
                super.onBuffering()
            }

            override fun onPlayStateChange(isPlaying: Boolean) {
                super.onPlayStateChange(isPlaying)
                // The first state change after loadVideo is consumed here.
                if(videoLoading){
                    videoLoading = false
                    binding.ivPlay.visibility = View.GONE
                    return
                }
                if(!isPlaying){
                    binding.ivPlay.visibility = View.VISIBLE
                } else{
                    binding.ivPlay.visibility = View.GONE
                }
            }

            // When playback ends, the cover is shown again and the video is reloaded, so
            // videoReady stays false until the next onLoaded.
            override fun onPlayEnd() {
                super.onPlayEnd()
                binding.ivCover.visibility = View.VISIBLE
                loadVideo()
            }

            override fun onSeekable() {
                super.onSeekable()
            }

            override fun onTimeChanged(current: Long) {
                super.onTimeChanged(current)
            }

            override fun onFirstFrameRendered() {
                super.onFirstFrameRendered()
                binding.ivCover.visibility = View.GONE
            }

            override fun onStop() {
                super.onStop()
            }

            override fun onLoaded() {
                super.onLoaded()
                videoReady = true
            }
        })
    }
    override fun onResume() {
        super.onResume()
        Logger.debug("onResume: ${bean.word}")
    }

    override fun onDestroyView() {
        Logger.debug("onDestroyView: ${bean.word}")
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The player is released in onDestroy, and the ready flag is cleared with it.
        binding.vlcVideoLayout.release()
        videoReady = false
        Logger.debug("onDestroy: ${bean.word}")
        super.onDestroy()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WordStudyFragmentBinding {
        return WordStudyFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed argument throws IllegalStateException through error.
        bean = (arguments?.getSerializable("word") as? ReadableWordTable) ?:error("缺少word")
    }

    /**
     * refreshControls reloads the persisted loop settings, so changes made on another card show up
     * here. The 300 ms delay and the RESUMED check mean that a card left within that time starts
     * no playback.
     */
    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        refreshControls()
        lifecycleScope.launch {
            delay(300.milliseconds)
            if (lifecycle.currentState != Lifecycle.State.RESUMED) return@launch
            resumeIfVisible()
        }
    }
    /**
     * The suffix regex turns "run_2" into "run" but leaves "run2" as it is, because it needs the
     * underscore. The aggregation lookup runs only for DEFAULT words outside
     * AggregationWordsHostActivity, and it runs in a coroutine, so the icon appears
     * asynchronously.
     */
    fun setData(bean: ReadableWordTable) {
        // Strip a numeric suffix such as "_2" from the displayed word
        val word = bean.word.replace(Regex("""_\d+$"""), "")
        binding.tvWord.text = word
        binding.tvTranslation.text = bean.translation
        binding.tvSentence.text = bean.exampleSentence
        binding.tvSentenceZh.text = bean.exampleTranslation

        binding.tvTranslation.visibility = if(WordLearnConfig.instance.isWordZhVisible) View.VISIBLE else View.GONE
        binding.tvSentenceZh.visibility = if(WordLearnConfig.instance.isSentenceZhVisible) View.VISIBLE else View.GONE
        binding.tvSentence.visibility = if(!WordLearnConfig.instance.isSentenceVisible) View.GONE else View.VISIBLE

        if (activity !is AggregationWordsHostActivity &&
            bean.resType == ReadableWordTable.ResType.DEFAULT) {
            lifecycleScope.launch {
                BookDB.getInstance(requireContext())
                    .aggregationsDao
                    .getAggregationByWord(bean.word)?.also { aggregation ->
                        binding.ivJuhe.visibility = View.VISIBLE
                        updateAggregationTip()
                        binding.ivJuhe.setOnClickListener {
                            // The tip flag is persisted, so after the first click the tip stays
                            // hidden on every card.
                            PreferenceStore.putBoolean("isAggregationClickTipsShowed",true)
                            updateAggregationTip()
                            AggregationWordsHostActivity.start(requireContext(),aggregation.name)
                        }
                    } ?: run {
                    binding.ivJuhe.visibility = View.GONE
                }
            }
        } else{
            binding.ivJuhe.visibility = View.GONE
            binding.ivAggregationClickTips.visibility = View.GONE
        }
    }

    /**
     * The tip is visible only while the persisted flag is unset.
     */
    fun updateAggregationTip(){
        val isShowed =  PreferenceStore.getBoolean("isAggregationClickTipsShowed")
        binding.ivAggregationClickTips.visibility = if (isShowed) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // The tip is rechecked only while it is showing, so a click made on another card or screen
        // hides it here on return.
        if (binding.ivAggregationClickTips.visibility == View.VISIBLE) {
            updateAggregationTip()
        }
    }

    /**
     * The loop setters write back the values just read, which keeps the fields, preferences and
     * views in step. The visibility rules repeat the ones in setData.
     */
    private fun refreshControls(){
        setLoopCount(PreferenceStore.getInt("word_study_loop_count",3))
        setLoopMode(PreferenceStore.getBoolean("word_study_loop_mode",false))
        binding.ivLoop.isSelected = loopMode
        binding.tvLoopCount.visibility = if(loopMode) View.VISIBLE else View.GONE
        binding.tvLoopCount.text = "Loop x$loopCount"

        binding.tvTranslation.visibility = if(WordLearnConfig.instance.isWordZhVisible) View.VISIBLE else View.GONE
        binding.tvSentenceZh.visibility = if(WordLearnConfig.instance.isSentenceZhVisible) View.VISIBLE else View.GONE
        binding.tvSentence.visibility = if(!WordLearnConfig.instance.isSentenceVisible) View.GONE else View.VISIBLE

    }
}
