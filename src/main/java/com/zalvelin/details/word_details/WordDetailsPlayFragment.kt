/*
 * Shows one word or knowledge point from a video subtitle inside WordDetailsHostActivity, with its
 * sentence, an on-demand translation of that sentence, and loop and pause controls for playback.
 * One of two factory methods stores a bean, its position and a type string in the arguments. Lazy
 * properties read these back, and initView picks the display path from the type. The bean's
 * subIndex ties the fragment to the host's shared subtitle list, the view model's sentences and
 * the stored word rows, which updateSentence merges into highlighted text. Playback calls go
 * through the host activity, so the fragment works only when hosted by it.
 */
package com.zalvelin.details.word_details

import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseLazyFragment
import app.details.binding.FragmentWordDetailsPlayBinding
import app.details.binding.WordDetailLoopPopupMenuBinding
import app.image2.loadWith
import imageoptions.LoadOptions
import app.prefs.Logger
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.ui.getLayoutInflater
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.calvorix.database.dao.CalvoRixTableDao
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.VideoKnowledgePointsTable
import com.zalvelin.database.tables.CalvoRixTable
import com.zalvelin.details.autoservice.IPointsSelectTextAction
import com.zalvelin.details.parser.VideoPointsData
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.repo.TranslationRepo
import com.zalvelin.details.viewmodel.PlayDetailsShareViewModel
import com.zalvelin.view.WordSelectTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import subtitle.Subtitle
import timeutil.DensityUtil
import jp.wasabeef.glide.transformations.BlurTransformation
import words.buildHighlightFallback
import words.WordsContentMaker

class WordDetailsPlayFragment :
    BaseLazyFragment<FragmentWordDetailsPlayBinding>() {

    /**
     * Loaded through ServiceLoaderUtils once per fragment instance. It can be null, and the
     * null-safe call in showPointsPopup then skips the selection callback.
     */
    val pointsSelectAction: IPointsSelectTextAction? =
        ServiceLoaderUtils.loadService(IPointsSelectTextAction::class.java)

    companion object {
        fun createForKnowledgePoint(
            word: VideoKnowledgePointsTable, position: Int
        ) = WordDetailsPlayFragment().apply {
            // Both factories write the bean under the same "bean" key, so only the "type" string
            // tells subIndex and initView which class to cast it to.
            arguments = bundleOf("bean" to word, "position" to position, "type" to "knowledge_point")
        }

        fun createForWord(
            word: CalvoRixTable, position: Int
        ) = WordDetailsPlayFragment().apply {
            arguments = bundleOf("bean" to word, "position" to position, "type" to "word")
        }
    }

    private val position by lazy {
        // getInt returns 0 when the arguments exist but lack the key, so error is reached only
        // when the arguments bundle itself is null.
        arguments?.getInt("position") ?: error("position is null")
    }

    val type by lazy {
        arguments?.getString("type") ?: error("type is null")
    }

    private val translationRepo by lazy {
        TranslationRepo(requireActivity().application)
    }

    val playViewModel by activityViewModels<WordDetailsViewModel>()

    private val wordsDao: CalvoRixTableDao by lazy {
        AppDataBase.getInstance(requireContext()).getCalvoRixTableDao()
    }

    /**
     * The bean must match the type string. For example, type "word" paired with a
     * VideoKnowledgePointsTable bean fails the safe cast and throws.
     */
    val subIndex by lazy {
        if (type == "word") {
            (arguments?.getSerializable("bean") as? CalvoRixTable ?: error("subIndex is null")).subIndex
        } else {
            (arguments?.getSerializable("bean") as? VideoKnowledgePointsTable ?: error("subIndex is null")).subIndex
        }
    }

    private val shareViewModel by lazy {
        ViewModelProvider(
            requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(PlayDetailsShareViewModel::class.java)
    }

    /**
     * Holds the translation currently shown. An empty string means none is shown, which is what
     * makes the translate icon act as a toggle.
     */
    var sentenceZh: String = ""

    fun getHostActivity() = requireActivity() as WordDetailsHostActivity

    private fun getSubtitleList() = WordDetailsHostActivity.subtitles

    /**
     * Subtitle indexes are compared as strings, so subIndex 3 matches the subtitle whose index is
     * "3". A value of 0 or below returns null without searching the list.
     */
    private fun findCurrentSubtitle(): Subtitle? {
        val index = subIndex
        if (index <= 0) return null
        return getSubtitleList().firstOrNull { it.index == index.toString() }
    }

    /**
     * Resets both the stored text and the view together, so the toggle in initView and the view
     * stay in step.
     */
    fun clearSentence() {
        sentenceZh = ""
        binding.sentenceContainer.sentenceTranslation.text = sentenceZh
        binding.sentenceContainer.sentenceTranslation.visibility = View.GONE
    }

    override fun initView(view: View) {
        lifecycle.addObserver(EventLifecycle())

        // A bean of the wrong class draws nothing here, but updateSentence reads subIndex right
        // after and throws in that case.
        if (type == "word") {
            val bean = arguments?.getSerializable("bean")
            if (bean is CalvoRixTable) {
                showWord(bean)
            }
        }
        if (type == "knowledge_point") {
            val bean = arguments?.getSerializable("bean")
            if (bean is VideoKnowledgePointsTable) {
                showKnowledgePoint(bean)
            }
        }
        updateSentence()

        // BlurTransformation takes a radius of 25 and a sampling of 8, and the result is then
        // center-cropped to fill the background.
        binding.bgBlur.loadWith(playViewModel.playerItem.coverPath) {
            apply(LoadOptions.defaultOptions())
                .transform(BlurTransformation(25, 8), CenterCrop())
        }

        // The listener is attached only if a subtitle matched when the view was created. Otherwise
        // tapping the icon does nothing.
        findCurrentSubtitle()?.let { subtitle ->
            binding.sentenceContainer.translateIcon.setOnClickListener {
                // A second tap hides the shown translation instead of requesting it again.
                if (sentenceZh.isNotEmpty()) {
                    clearSentence()
                    return@setOnClickListener
                }
                // Runs in lifecycleScope, so an unfinished request is cancelled with the
                // fragment's lifecycle. A failure with no message shows a toast with empty text.
                lifecycleScope.launch {
                    translationRepo.translate(subtitle.enContent).onSuccess {
                        sentenceZh = it
                        binding.sentenceContainer.sentenceTranslation.text = sentenceZh
                        binding.sentenceContainer.sentenceTranslation.visibility = View.VISIBLE
                    }.onFailure {
                        ToastUtils.showToast(it.message ?: "")
                    }
                }
            }
        }

        // The popup is inflated again on every tap. Each child's tag must parse as an Int: tag "3"
        // sets loopCount to 3 and the label to "Loop x3".
        binding.tvLoopCount.setOnClickListener { view ->
            val menuBinding = WordDetailLoopPopupMenuBinding.inflate(requireContext().getLayoutInflater())
            val popWindow = PopupWindow(menuBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            menuBinding.items.children.forEach { child ->
                (child as? TextView)?.apply {
                    // The tag is compared to loopCount as a string, so only the option equal to
                    // the current count is drawn as selected.
                    isSelected = tag == playViewModel.loopCount.toString()
                    setTextColor(if (isSelected) Color.parseColor("#00FFEA") else Color.WHITE)
                }
                child.setOnClickListener {
                    val count = (it.tag as String).toInt()
                    binding.tvLoopCount.text = "Loop x$count"
                    playViewModel.loopCount = count
                    popWindow.dismiss()
                }
            }
            popWindow.apply {
                isOutsideTouchable = true
                isFocusable = true
            }
            // The vertical offset moves the popup 170dp up from where a normal drop-down would
            // place it.
            PopupWindowCompat.showAsDropDown(popWindow, view, 0, -DensityUtil.dp2px(170), Gravity.CENTER)
        }

        // The selected state of this view stands for loop mode. The host is told the new mode
        // before the current audio is played again.
        binding.ivLoop.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            binding.tvLoopCount.isVisible = view.isSelected
            getHostActivity().onModeChanged(view.isSelected)
            getHostActivity().playCurrentAudio()
        }

        // The branch follows the current value of playingFlow: true calls startPlayback and false
        // calls stopStudy. onVisible keeps the icon's selected state as the inverse of that flow.
        binding.ivPause.setOnClickListener { view ->
            if (playViewModel.playingFlow.value) {
                getHostActivity().startPlayback()
            } else {
                getHostActivity().stopStudy()
            }
        }
    }

    override fun initData() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WordPosition) {
        if (!isAdded) return
        updateSentence()
    }

    override fun onInvisible() {
        super.onInvisible()
        Logger.debug("onFragmentHidden: ")
        // Clearing on hide means a page shows no translation left over from earlier when it
        // becomes visible again.
        clearSentence()
    }

    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        // Loop state is read back from the activity-scoped view model each time the page becomes
        // visible, because that model is shared by every page.
        binding.ivLoop.isSelected = playViewModel.isLoopMode
        binding.tvLoopCount.isVisible = playViewModel.isLoopMode
        binding.tvLoopCount.text = "Loop x" + playViewModel.loopCount
        // The collector is launched only on the first visibility, so it is not added twice.
        // repeatOnLifecycle stops collection below STARTED and restarts it on return.
        if (isFirstVisible) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    playViewModel.playingFlow.collect {
                        binding.ivPause.isSelected = !it
                    }
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWordDetailsPlayBinding {
        return FragmentWordDetailsPlayBinding.inflate(inflater, container, false)
    }

    fun showKnowledgePoint(knowledgePointTable: VideoKnowledgePointsTable) {
        val colors = listOf("#0090FF", "#ACAC00", "#00FFEA", "#E51919")
        // colorIndex must be 0 to 3, or indexing the four-entry list throws.
        val color = Color.parseColor(colors[knowledgePointTable.colorIndex])
        binding.llPointsType.isVisible = true
        binding.clPronounceContainer.isVisible = false
        binding.tvPointType.text = knowledgePointTable.pointType
        binding.tvWord.text = knowledgePointTable.point.trim()
        binding.tvWord.setTextColor(color)
        binding.tvTrs.text = knowledgePointTable.explain
    }

    /**
     * A word shows the pronunciation row and hides the knowledge-point type row, which is the
     * reverse of showKnowledgePoint.
     */
    fun showWord(wordTable: CalvoRixTable) {
        val word = wordTable.word
        binding.llPointsType.isVisible = false
        binding.clPronounceContainer.isVisible = true
        binding.tvWord.text = word
        binding.tvTrs.text = wordTable.trs

        wordTable.uk.let { uk ->
            binding.tvUk.isVisible = uk.isNotEmpty()
            binding.tvUk.text = "英${uk}"
            binding.tvUk.setOnClickListener { playUkAudio(word, it) }
        }
        wordTable.us.let { us ->
            binding.tvUs.isVisible = us.isNotEmpty()
            binding.tvUs.text = "美${us}"
            binding.tvUs.setOnClickListener { playUsAudio(word, it) }
        }
    }

    private fun playUkAudio(word: String, view: View) {
        // The video is paused before the word audio starts, and the finish callback calls
        // playCurrentAudio(false). The UK call passes false to playYoudao, while the US call uses
        // its default.
        getHostActivity().pauseVideo()
        WordAudioPlayer.playYoudao(word, false) { onUkAudioFinished() }
    }

    private fun onUkAudioFinished() {
        getHostActivity().playCurrentAudio(false)
    }

    private fun playUsAudio(word: String, view: View) {
        getHostActivity().pauseVideo()
        WordAudioPlayer.playYoudao(word) { onUsAudioFinished() }
    }

    private fun onUsAudioFinished() {
        getHostActivity().playCurrentAudio(false)
    }

    private fun showPointsPopup(view: WordSelectTextView, s: String, pointData: VideoPointsData.PointData) {
        getHostActivity().pauseVideo()
        val rect = Rect()
        // The text view's on-screen rectangle is passed so the action can position whatever it
        // shows.
        view.getGlobalVisibleRect(rect)
        pointsSelectAction?.onPointsSelected(requireActivity(), s, pointData, rect) {
            // getHostActivity uses requireActivity, which throws once the fragment is detached, so
            // the callback returns first in that case.
            if (activity == null) return@onPointsSelected
            getHostActivity().resumePlayback()
        }
    }

    fun updateSentence() {
        // index is used only as a guard. subIndex 0 gives -1, and the coroutine returns before any
        // database or view work.
        val index = subIndex - 1
        val textView = binding.sentenceContainer.sentenceText
        lifecycleScope.launch {
            if (index <= -1) return@launch
            val data = playViewModel.sentences.find { it.index == subIndex }
            val videoId = playViewModel.playerItem.videoID
            // Word rows for this video and subtitle line supply the offsets that are turned into
            // WordsContentMaker entries for highlighting.
            val wordsInfoWithoutMean = wordsDao.getWordsByVideoIdAndSubIndex(videoId, subIndex)
            val subtitle = findCurrentSubtitle()
            // When no subtitle matches, the sentence text and its selection callback are left
            // unchanged.
            if (subtitle != null) {
                val sentenceEn = subtitle.enContent
                textView.text = buildHighlightFallback(
                    sentenceEn,
                    wordsInfoWithoutMean.map { WordsContentMaker(it.word, it.subOffset, it.subIndex) },
                    subIndex.toString(),
                    data?.points,
                    false,
                    { pointData ->
                        showPointsPopup(textView, sentenceEn, pointData)
                    }
                )
                // Selecting text in the sentence pauses the video, and clearing the selection
                // resumes it, through onSelectChanged.
                textView.selectChange = { selected ->
                    onSelectChanged(selected)
                }
            }
        }
    }

    private fun onSelectChanged(selected: Boolean) {
        // Same guard as in showPointsPopup: a selection change arriving after detachment must not
        // reach requireActivity.
        if (activity == null) return
        if (selected) {
            getHostActivity().pauseVideo()
        } else {
            getHostActivity().resumePlayback()
        }
    }
}
