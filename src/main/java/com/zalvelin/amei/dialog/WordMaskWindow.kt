/*
 * Implements a full-screen overlay that looks up a tapped word and shows its card above the word's
 * screen rectangle. showWord records the current word and starts a lookup through WordInfoRepo. A
 * successful result fills the card through setData, and showAtRect then fades the overlay in and
 * positions the card once it has been measured. Tapping the overlay, Back or Escape fades it out,
 * hides it and calls dismissCallback. While the overlay is attached, it listens on EventBus for
 * WordDBEvent and, for the current word only, switches the favorite icon between its added and
 * removed states. setBean must be called before a result arrives for the favorite icon and
 * AddFavoriteEvent to be produced.
 */
package com.zalvelin.amei.dialog

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.MaskWindowBinding
import app.binding.WindowTrsItemBinding
import app.prefs.BarUtils
import app.prefs.ToastUtils
import app.ui.getLayoutInflater
import app.ui.isLandscape
import app.ui.layoutInflater
import app.user.TipsStatusStore
import com.zalvelin.database.tables.CalvoRixTable
import com.zalvelin.details.event.WordDBEvent
import com.zalvelin.details.event.WordDBEvent.Status
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.repo.WordInfoData
import com.zalvelin.details.repo.WordInfoRepo
import com.zalvelin.view.WordTextClickBean
import events.AddFavoriteEvent
import events.WordRecordEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timeutil.DensityUtil

class WordMaskWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = MaskWindowBinding.inflate(context.layoutInflater, this, true)

    private val infoView = binding.infoView
    /**
     * Last loaded data; onFavoriteClick posts nothing while this is still null.
     */
    private var wordData: WordInfoData? = null
    private var favoriteBean: WordTextClickBean? = null
    private val repo = WordInfoRepo()
    /**
     * Last word given to showWord; lookup results and database events for any other word are
     * ignored.
     */
    private var word = ""

    var dismissCallback: () -> Unit = {}

    init {
        visibility = GONE
        setOnClickListener(::dismissOnClick)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) return super.dispatchKeyEvent(null)
        when (event.keyCode) {
            // Key-down and key-up events for both keys are consumed, so neither reaches the host.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                fadeOutAndHide()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    @Subscribe
    fun event(event: WordDBEvent) {
        val status = event.status
        val table = event.table
        if (table.word != this.word) return
        when (status) {
            Status.UPDATE, Status.ADD -> {
                // After the word is saved, the icon posts a WordRecordEvent with the table row
                // instead of an AddFavoriteEvent.
                binding.iconFavorite.setOnClickListener { onAddWordClick(table, it) }
                binding.iconFavorite.isSelected = true
                //显示已添加的提示
                if (!TipsStatusStore.isAddedToWordBooksShown()) {
                    // The stored flag is set as the tip appears, so the tip is shown only while
                    // the flag is still false.
                    TipsStatusStore.setAddedToWordBooksShown(true)
                    binding.iconAdded.visibility = VISIBLE
                }
            }

            Status.DEL -> {
                ToastUtils.showToast("已取消生词本")
                // Removal restores onFavoriteClick, so the next tap adds the word again.
                binding.iconFavorite.setOnClickListener(::onFavoriteClick)
                binding.iconFavorite.isSelected = false
                binding.iconAdded.visibility = INVISIBLE
            }
        }
    }

    private fun setData(data: WordInfoData) {
        this.wordData = data
        // Without a bean, the favorite icon keeps its current visibility and no AddFavoriteEvent
        // is posted.
        val bean = this.favoriteBean
        if (bean != null) {
            if (!bean.disableCollect) {
                binding.iconFavorite.visibility = VISIBLE
            } else {
                binding.iconFavorite.visibility = GONE
            }
            EventBus.getDefault()
                .post(AddFavoriteEvent(AddFavoriteEvent.Event.WordEvent(bean, data)))
        }
        // Plays automatically with the same flag that onUsClick uses.
        WordAudioPlayer.playYoudao(data.word, true)
        binding.text.text = data.word
        binding.transContainer.removeAllViews()
        binding.ukText.setOnClickListener { onUkClick(data, it) }
        binding.usText.setOnClickListener { onUsClick(data, it) }
        for (s in data.trs) {
            val itemBinding =
                WindowTrsItemBinding.inflate(context.getLayoutInflater(), binding.transContainer, true)
            // Each translation goes into text2; the first text view stays hidden.
            itemBinding.text.visibility = GONE
            itemBinding.text2.text = s
        }
        val us = data.us
        val uk = data.uk
        binding.usText.visibility = if (us.isNotEmpty()) VISIBLE else GONE
        binding.usText.text = "美$us"
        binding.ukText.visibility = if (uk.isNotEmpty()) VISIBLE else GONE
        binding.ukText.text = "英$uk"
    }

    private fun onUkClick(data: WordInfoData, view: View) {
        WordAudioPlayer.playYoudao(data.word, false)
    }

    private fun onUsClick(data: WordInfoData, view: View) {
        WordAudioPlayer.playYoudao(data.word, true)
    }

    private fun onAddWordClick(table: CalvoRixTable, view: View) {
        EventBus.getDefault().post(WordRecordEvent(WordRecordEvent.Action.WordRecord(table)))
    }

    private fun onFavoriteClick(view: View) {
        val data = wordData
        val bean = favoriteBean
        if (data != null && bean != null) {
            EventBus.getDefault()
                .post(AddFavoriteEvent(AddFavoriteEvent.Event.WordEvent(bean, data)))
        }
    }

    private fun dismissOnClick(view: View) {
        fadeOutAndHide()
    }

    /**
     * 淡出并隐藏窗口
     */
    private fun fadeOutAndHide() {
        // Alpha stays at 0 after this fade; showAtRect resets it before the next fade-in.
        animate().alpha(0f).setDuration(100).withEndAction {
            hideAndDismiss()
        }
    }

    /**
     * 隐藏窗口并执行 dismiss 回调
     */
    private fun hideAndDismiss() {
        visibility = GONE
        dismissCallback()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 檢查是否已註冊，避免重複註冊导致异常
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach stops the bus from delivering events to a detached view and from
        // keeping a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun setBean(bean: WordTextClickBean) {
        this.favoriteBean = bean
    }

    /**
     * 加载单词信息
     *
     * @param word 要查询的单词
     * @param wordTextRect 单词在屏幕上的矩形位置
     */
    private fun loadWordInfo(word: String, wordTextRect: Rect) {
        val lifecycleOwner = context as? LifecycleOwner
        // A context that is not a LifecycleOwner gets a new scope from Dispatchers.Main. That scope is not
        // cancelled with any lifecycle.
        val scope: CoroutineScope =
            lifecycleOwner?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)
        scope.launch {
            val result = repo.getWordInfo(word)
            // If showWord was called again during the lookup, this older result is dropped and
            // nothing is shown.
            if (word != this@WordMaskWindow.word) return@launch
            result.getOrNull()?.let { data ->
                setData(data)
                showAtRect(wordTextRect)
            }
            // On failure, the error message replaces the word text and the overlay is still shown.
            result.exceptionOrNull()?.let { error ->
                binding.text.text = error.message
                showAtRect(wordTextRect)
            }
        }
    }

    /**
     * 显示指定单词的信息
     *
     * @param word 要显示的单词
     * @param wordTextRect 单词在屏幕上的矩形位置
     */
    fun showWord(word: String, wordTextRect: Rect) {
        this.word = word
        loadWordInfo(word, wordTextRect)
    }

    /**
     * 显示窗口并定位到指定矩形区域上方
     *
     * @param rect 参考矩形区域
     */
    private fun showAtRect(rect: Rect) {
        val notLandscapeMode = context.isLandscape().not()
        if (notLandscapeMode) {
            // 竖屏模式，位置在单词上方
            visibility = VISIBLE
            // Alpha starts at 0 so the fade-in also undoes an earlier fade-out.
            alpha = 0f
            animate().alpha(1f).setDuration(200).start()
            // The card stays invisible until the posted call runs after layout, when the measured
            // heights are set; that call then makes it visible in place.
            infoView.visibility = INVISIBLE
            infoView.post { positionBelowWord(rect) }
        } else {
            // 横屏模式，位置在单词上方
            visibility = VISIBLE
            alpha = 0f
            animate().alpha(1f).setDuration(200).start()
            infoView.visibility = INVISIBLE
            infoView.post { positionAboveWord(rect) }
        }
    }

    /**
     * 定位到单词上方（竖屏模式）
     *
     * @param rect 单词在屏幕上的矩形位置
     */
    private fun positionBelowWord(rect: Rect) {
        val statusBarHeight = BarUtils.getStatusBarHeight(context).toFloat()
        val margin = DensityUtil.dp2px(25)

        val infoHeight = infoView.measuredHeight.toFloat()

        // 计算信息框应该放置的位置：
        // 1. 计算高度 = 总高度 - (总高度 - rect.top) - 信息框高度 - 边距
        // 2. 这样信息框会贴着 rect.top 放置
        val calculatedHeight = measuredHeight - (measuredHeight - rect.top) - infoHeight - margin
        // The formula reduces to rect.top minus the card height minus the margin. For example,
        // rect.top 800, a card of 300 and a 75 px margin give a translationY of 425. A result
        // under the status bar height is raised to that height, so the card may then overlap the
        // word.
        val height = if (calculatedHeight < statusBarHeight) statusBarHeight else calculatedHeight

        infoView.translationY = height
        infoView.visibility = VISIBLE
    }

    /**
     * 定位到单词上方（横屏模式）
     *
     * @param rect 单词在屏幕上的矩形位置
     */
    private fun positionAboveWord(rect: Rect) {
        val statusHeight = BarUtils.getStatusBarHeight(context)
        val transContainerHeight = (0.4f * measuredHeight).roundToInt()
        val padding1 = statusHeight + DensityUtil.dp2px(8)
        val padding2 = measuredHeight - padding1 - transContainerHeight
        val padding3 = measuredHeight - rect.top + DensityUtil.dp2px(8)
        // Bottom padding is the smaller of two values: the distance from the word's top to the
        // bottom plus 8 dp, and the padding that leaves 40% of the height below the top padding,
        // kept at least 8 dp. With height 1000, status bar 60 and 8 dp as 24 px, padding1 is 84
        // and padding2 is 516. A word at top 700 gives 324, so the bottom-aligned card ends 24 px
        // above the word. A word at top 200 gives 824, so 516 is used.
        setPadding(paddingLeft, padding1, paddingRight, minOf(padding3, padding2.coerceAtLeast(DensityUtil.dp2px(8))))

        val layoutParams = infoView.layoutParams as LayoutParams
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        infoView.visibility = VISIBLE
    }
}
