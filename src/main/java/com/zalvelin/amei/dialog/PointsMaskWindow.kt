/*
 * Full-screen view that shows one knowledge point: the word in a colour chosen by the point, its
 * explanation and type, and a favourite toggle. display binds the data, places the card just above
 * the tapped subtitle text and may add a one-time tips overlay. In portrait the card is placed
 * with translationY; in landscape it is placed with padding. While attached, the view listens on
 * EventBus for PointsDBEvent to keep the favourite icon in step, and it posts add or delete
 * requests when the icon is tapped. A background tap, back or escape fades the view out and calls
 * dismissCallback, which the owning dialog uses to remove the window.
 */
package com.zalvelin.amei.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.binding.MaskPointsWindowBinding
import app.binding.PointsWordClickTipsBinding
import app.image2.loadWith
import app.prefs.BarUtils
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.ui.getLayoutInflater
import app.ui.isLandscape
import app.user.TipsStatusStore
import com.zalvelin.common.autoservice.IWordSelectTextAction
import com.zalvelin.database.tables.VideoKnowledgePointsTable
import com.zalvelin.details.R
import com.zalvelin.details.event.PointsDBEvent
import com.zalvelin.details.parser.VideoPointsData
import com.zalvelin.details.player.WordAudioPlayer
import com.zalvelin.details.repo.WordInfoRepo
import com.zalvelin.view.WordTextClickBean
import kotlin.math.roundToInt
import events.AddFavoriteEvent
import events.WordRecordEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timeutil.DensityUtil
import kotlin.math.min

class PointsMaskWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    lateinit var binding: MaskPointsWindowBinding
    lateinit var infoView: View
    /**
     * Loaded as an optional service and may be null; without it, word taps neither hide the card
     * nor open anything.
     */
    private val wordSelectAction = ServiceLoaderUtils.loadService(
        IWordSelectTextAction::class.java,
    ) as IWordSelectTextAction?
    private val wordInfoRepo = WordInfoRepo()
    /**
     * The point currently shown; event() matches against its extract_content and
     * postSelectWordEvent posts it again.
     */
    private var wordData: VideoPointsData.PointData? = null
    var dismissCallback: () -> Unit = {}

    private var sourceContent = ""

    init {
        binding = MaskPointsWindowBinding.inflate(getLayoutInflater(), this, true)
        infoView = binding.infoView
        // Stays hidden until positionWindow makes it visible, so the card is never seen at an
        // unplaced position.
        visibility = GONE
        // Clicks that reach the mask view itself close it.
        setOnClickListener {
            hideWithAnimation()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) return super.dispatchKeyEvent(event)

        // Both key down and key up for back or escape are consumed here, so neither reaches the
        // activity below while the mask has focus.
        if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) {
            hideWithAnimation()
            return true
        }

        return super.dispatchKeyEvent(event)
    }


    @Subscribe
    fun event(event: PointsDBEvent) {
        val point = event.table
        val content = point.point
        // Events for other points are ignored.
        if (content != wordData?.extract_content) {
            return
        }
        when (event.status) {
            PointsDBEvent.Status.ADD, PointsDBEvent.Status.UPDATE -> {
                // Once the point is saved, the icon shows as selected and its next tap asks for
                // deletion.
                binding.iconFavorite.setOnClickListener {
                    postRemovePointEvent(point, it)
                }
                binding.iconFavorite.isSelected = true

                val tipsStatus = TipsStatusStore
                // The added-to-word-book hint appears only the first time ever, tracked by
                // TipsStatusStore.
                if (!tipsStatus.isAddedToWordBooksShown()) {
                    tipsStatus.setAddedToWordBooksShown(true)
                    binding.iconAdded.visibility = VISIBLE
                }
            }

            PointsDBEvent.Status.DEL -> {
                ToastUtils.showToast("已取消生词本")
                // After deletion, the next tap requests the add again through postSelectWordEvent.
                binding.iconFavorite.setOnClickListener {
                    postSelectWordEvent(it)
                }
                binding.iconFavorite.isSelected = false
                binding.iconAdded.visibility = INVISIBLE
            }
        }

    }

    private fun hideWithAnimation() {
        // A 100 ms fade-out; its end action hides the view and removes the whole window through
        // dismissCallback.
        animate()
            .alpha(0f)
            .setDuration(100)
            .withEndAction {
                visibility = GONE
                dismissCallback()
            }

    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attachment, so only an attached mask receives PointsDBEvent.
        // The isRegistered checks stop a repeated attach or detach from registering twice or
        // unregistering a subscriber that is not registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 显示首次点击小贴士（如果需要）
     */
    private fun showClickTipsIfNeeded() {
        // The tips stay until the user taps them once; the flag is set only in that click
        // listener.
        val showed = PreferenceStore.getBoolean("points_window_word_click_tips_showed", false)
        if (showed) {
            return
        }

        val containerId = R.id.word_click_tips_container
        val tipsView = binding.root.findViewById<View>(containerId)
        // A tips view already in the tree means display ran again, so no duplicate is added.
        if (tipsView != null) {
            return
        }

        val tipsBinding = PointsWordClickTipsBinding.inflate(getLayoutInflater(), binding.infoView, false)
        tipsBinding.root.id = containerId
        tipsBinding.root.visibility = VISIBLE
        tipsBinding.root.setOnClickListener {
            PreferenceStore.putBoolean("points_window_word_click_tips_showed", true)
            (tipsBinding.root.parent as ViewGroup).removeView(tipsBinding.root)
        }
        tipsBinding.ivClickTips.loadWith(com.zalvelin.amei.R.drawable.tips_ts_cdc)
        binding.infoView.addView(tipsBinding.root)
    }

    /**
     * Data is bound first, then the card is positioned and made visible, then the tips are added
     * on top of the card.
     */
    private fun showWithData(sourceContent: String, data: VideoPointsData.PointData, textViewRect: Rect) {
        bindData(sourceContent, data, textViewRect)
        positionWindow(textViewRect)
        showClickTipsIfNeeded()
    }

    fun display(sourceContent: String, data: VideoPointsData.PointData, wordTextRect: Rect) {
        showWithData(sourceContent, data, wordTextRect)
    }


    /**
     * 绑定数据
     */
    private fun bindData(
        sourceContent: String,
        data: VideoPointsData.PointData,
        textViewRect: Rect
    ) {
        this.sourceContent = sourceContent
        // 绑定数据
        wordData = data
        // Each display posts a request to add the point to the favourites; the icon state changes
        // only in event(), on a matching PointsDBEvent.
        EventBus.getDefault().post(AddFavoriteEvent(AddFavoriteEvent.Event.PointsEvent(sourceContent, data)))
        WordAudioPlayer.playTts(data.extract_content)
        val list = listOf<String>(
            "#0090FF",
            "#ACAC00",
            "#00FFEA",
            "#E51919"
        )
        binding.wordText.text = data.extract_content
        // colorIndex picks directly from the four colours, so a value outside 0..3 throws.
        binding.wordText.setTextColor(Color.parseColor(list[data.colorIndex]))
        binding.explainText.text = data.explain
        binding.typeText.text = data.point_type
        (context as? AppCompatActivity)?.let { activity ->
            binding.wordText.onWordSelected = { content, word, rect1, rect2, index ->
                if (wordSelectAction != null) binding.infoView.alpha = 0f
                wordSelectAction?.onWordSelected(
                    activity,
                    WordTextClickBean(
                        disableCollect = false,
                        textviewText = content,
                        word = word,
                        textViewRect = textViewRect,
                        offset = index,
                        point = WordTextClickBean.Point(sourceContent)
                    )
                ) {
                    binding.infoView.animate().alpha(1f).setDuration(200).start()
                    binding.wordText.clearSelection()
                }
            }
        }
    }

    /**
     * 根据横竖屏显示并定位信息卡片
     */
    private fun positionWindow(textViewRect: Rect) {
        // Both branches fade the mask in over 200 ms but keep infoView invisible until a posted
        // block, run after layout, has measured and placed it.
        val isLandscape = context.isLandscape()
        if (!isLandscape) {
            visibility = VISIBLE
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
            infoView.visibility = INVISIBLE

            infoView.post {
                val statusBarHeight = BarUtils.getStatusBarHeight(context).toFloat()
                val displayHeight = measuredHeight
                // displayHeight - (displayHeight - top) reduces to textViewRect.top, so the card
                // ends 25 dp above the text. For example, top 1500, card 400 and 25 dp = 75 px
                // give 1025. A value above the status bar is raised to the status bar height.
                var top: Float = displayHeight.toFloat() - (displayHeight - textViewRect.top) - infoView.measuredHeight - DensityUtil.dp2px(25)

                if (top < statusBarHeight) {
                    top = statusBarHeight
                }

                infoView.translationY = top
                infoView.visibility = VISIBLE
            }
        } else {
            visibility = VISIBLE
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
            infoView.visibility = INVISIBLE

            infoView.post {
                val statusBarHeight = BarUtils.getStatusBarHeight(context)

                // The card is bottom-aligned and lifted by the bottom padding, which is the
                // distance from the text top to the window bottom plus 8 dp. That padding is
                // capped by the height left after a 0.4 reserve, the status bar and 8 dp, and is
                // never below 8 dp. For example, height 1080, status bar 60 and 8 dp = 24 give
                // reserve 432 and cap 564; text top 700 gives min(404, 564) = 404.
                val infoViewHeight = measuredHeight * 0.4f
                val padding = infoViewHeight.roundToInt()

                val maxPadding = measuredHeight - statusBarHeight - DensityUtil.dp2px(8) - padding
                val bottom = measuredHeight - textViewRect.top

                val newBottomPadding = maxPadding.coerceAtLeast(DensityUtil.dp2px(8))
                // The top padding keeps the card 8 dp below the status bar.
                val newTopPading = statusBarHeight + DensityUtil.dp2px(8)

                setPadding(
                    paddingLeft,
                    newTopPading,
                    paddingRight, min(bottom + DensityUtil.dp2px(8), newBottomPadding)
                )
                val layoutParams = infoView.layoutParams
                (layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                infoView.visibility = VISIBLE
            }
        }
    }

    private fun postSelectWordEvent(view: View) {
        // Nothing has been displayed yet, so there is no point to post.
        wordData ?: return
        EventBus.getDefault().post(AddFavoriteEvent(AddFavoriteEvent.Event.PointsEvent(sourceContent, wordData!!)))
    }

    private fun postRemovePointEvent(point: VideoKnowledgePointsTable, view: View) {
        // Deletion is only requested here; the icon flips when a matching DEL PointsDBEvent
        // arrives.
        EventBus.getDefault().post(WordRecordEvent(WordRecordEvent.Action.Delete(point)))
    }
}
