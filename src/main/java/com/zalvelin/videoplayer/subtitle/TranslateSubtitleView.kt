/*
 * Shows one subtitle cue at a time for a video player, picking the cue whose time window holds the
 * playback time plus an offset. onTimeChanged maps a time to an index, and setCurrentIndex ignores
 * repeated indexes. updateSubtitleView cancels the previous job, clears every child and rebuilds
 * the English row in a main-thread coroutine through SubtitleItemInflater. Tapping the row's
 * translate icon toggles selection: selecting pauses playback and adds a Chinese row above, taken
 * from the cue or from translationRepo, while deselecting resumes playback and removes it.
 */
package com.zalvelin.videoplayer.subtitle

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.prefs.ToastUtils
import app.ui.getLayoutInflater
import app.ui.isLandscape
import com.zalvelin.videoplayer.R
import com.zalvelin.videoplayer.VideoPlayerConfig
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import subtitle.Subtitle
import timeutil.DensityUtil

class TranslateSubtitleView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    }

    /**
     * Cues in the order given; lookups return the first match, so overlapping cues resolve to the
     * earlier entry.
     */
    private val subtitles = mutableListOf<Subtitle>()
    /**
     * -1 means no cue is shown.
     */
    private var currentIndex = -1
    /**
     * English text of the row on screen; null after clearSubtitleViews, so opacity and text
     * updates then do nothing.
     */
    private var currentTextView: BackgroundColorTextView? = null
    /**
     * Cancelled at the start of each updateSubtitleView so a slow enContentMaker cannot add a
     * stale row.
     */
    private var updateJob: Job? = null
    /**
     * Kept so rows created later get the opacity set earlier.
     */
    private var subtitleBgOpacity = 0f
    private val itemInflater = SubtitleItemInflater(context, this)


    var enableEnTextBackground: Boolean = true

    // 回调
    var uiStateUpdateCallback: () -> Unit = {}
    var parseEndCallback: (String) -> Unit = {}
    var videoControlPause: (Boolean) -> Unit = {}
    /**
     * Added to the playback time before lookup; e.g. time 5000 with offset -200 matches cues
     * covering 4800.
     */
    var timeOffset = 0L
    /**
     * Suspending, so it runs inside the rebuild coroutine; the default shows the English text
     * unchanged.
     */
    var enContentMaker: suspend (String) -> CharSequence = { it }
    /**
     * Used only when a cue has no Chinese text; null means a tap adds no translation.
     */
    var translationRepo: (suspend (String) -> Result<String>)? = null
    /**
     * Both sizes are in dip and read when a row is created, so changes reach only rows built
     * afterwards.
     */
    var textSize: Float = 16f
    var zhTextSize: Float = 14f

    /**
     * Resetting to -1 makes updateSubtitleView clear the view and build nothing.
     */
    fun setSubTitles(subTitles: List<Subtitle>) {
        subtitles.clear()
        subtitles.addAll(subTitles)
        currentIndex = -1
        updateSubtitleView(currentIndex)
    }

    fun setSubtitleBgOpacity(opacity: Float) {
        subtitleBgOpacity = opacity
        currentTextView?.setBgOpacity(opacity)
    }

    /**
     * Writes the shared VideoPlayerConfig flag, then rebuilds the current cue; when disabled the
     * rebuild leaves the view empty.
     */
    fun setSubtitleEnabled(enable: Boolean) {
        VideoPlayerConfig.isEnabled = enable
        refreshCurrentSubtitle()
        uiStateUpdateCallback()
    }

    /**
     * With currentIndex -1 this returns the first cue's start.
     */
    fun getNextStartTime(): Long? {
        if (currentIndex >= subtitles.size - 1) return null
        return subtitles[currentIndex + 1].startTime
    }

    fun getPreStartTime(): Long? {
        if (currentIndex <= 0) return null
        return subtitles[currentIndex - 1].startTime
    }

    /**
     * Both ends are inclusive: a cue from 1000 to 2000 matches 1000 and 2000. Returns -1 when
     * nothing matches.
     */
    fun findSubtitleIndex(time: Long): Int {
        if (subtitles.isEmpty()) return -1
        return subtitles.indexOfFirst { it.startTime <= time && it.endTime >= time }
    }

    fun clearSubtitleViews() {
        currentTextView = null

        if (childCount != 0) {
            removeAllViews()
        }
    }

    fun setCurrentIndex(index: Int) {
        // Skipping an equal index keeps every time tick inside one cue from rebuilding the row and
        // dropping an open Chinese row.
        if (currentIndex == index) return
        currentIndex = index
        updateSubtitleView(currentIndex)
    }


    fun onTimeChanged(timeChanged: Long) {
        val index = findSubtitleIndex(timeChanged + timeOffset)
        if (index > -1) {
            setCurrentIndex(index)
        } else {
            setCurrentIndex(-1)
        }
    }

    fun refreshCurrentSubtitle() {
        if (currentIndex > -1) {
            updateSubtitleView(currentIndex)
        }
    }

    // 仅更新当前面词文本，避免重新创建中文相关视图
    fun updateCurrentWordClick() {
        // Replaces only the English text of the existing row; the Chinese row and the selection
        // stay.
        if (currentIndex < 0) return
        CoroutineScope(Dispatchers.Main).launch {
            val subtitle = subtitles[currentIndex]
            val wordText = enContentMaker(subtitle.enContent)
            currentTextView?.text = wordText
        }
    }

    fun updateSubtitleView(index: Int) {
        // Cancel comes before the clear so an older job cannot add a row after it.
        updateJob?.cancel()
        clearSubtitleViews()

        // A hidden view is left empty; rows come back only through a later update.
        if (visibility != VISIBLE) return
        if (subtitles.isEmpty() || index < 0 || index >= subtitles.size) {
            return
        }

        updateJob = CoroutineScope(Dispatchers.Main).launch {
            // 获取新的字幕视图
            if (!VideoPlayerConfig.isEnabled) {
                // The flag is read when the job runs, not when it is scheduled.
                clearSubtitleViews()
                return@launch
            }

            val subtitle = subtitles[index]
            val cn = subtitle.zhContent
            val en = subtitle.enContent

            val wordText = enContentMaker(en)
            // Stops here if a newer update cancelled this job while enContentMaker was suspended.
            ensureActive()

            // A blank result creates no row, so currentTextView stays null.
            if (wordText.isNotBlank()) {
                // The listener captures this cue's cn and en, so a tap acts on the cue it was
                // built for.
                currentTextView = itemInflater.createEnItem(enableEnTextBackground) {
                    onEnItemClick(this@TranslateSubtitleView, cn, en, it)
                }
                currentTextView?.setBgOpacity(subtitleBgOpacity)
                currentTextView?.text = wordText

                currentTextView?.selectChange = {
                    onSelectionChanged(this@TranslateSubtitleView, it)
                }
            }
        }
    }

    private fun onEnItemClick(
        view: TranslateSubtitleView,
        cn: String,
        en: String,
        it: View
    ) {
        // The icon view's selected state is the toggle: the first tap selects, the next deselects.
        it.isSelected = !it.isSelected
        if (it.isSelected) {
            view.videoControlPause(true)
            if (!cn.isBlank()) {
                // createZhItem inserts at index 0, above the English row.
                itemInflater.createZhItem().text = cn
            } else {
                // Translation runs asynchronously; on failure the exception message is shown as a
                // toast, or an empty string if it has none.
                CoroutineScope(Dispatchers.Main).launch {
                    val repo = view.translationRepo ?: return@launch
                    val result = repo(en)
                    result.onSuccess {
                        itemInflater.createZhItem().text = it
                    }
                    result.onFailure {
                        ToastUtils.showToast(it.message ?: "")
                    }
                }
            }
        } else {
            view.videoControlPause(false)
            view.findViewById<View>(R.id.tv_zh)?.let {
                view.removeView(it)
            }
        }
    }

    private fun onSelectionChanged(
        view: TranslateSubtitleView,
        isSelected: Boolean
    ) {
        // A false value does nothing here; playback resumes only when the icon is deselected.
        if (isSelected) {
            view.videoControlPause(isSelected)
        }
    }

    class SubtitleItemInflater(
        val context: Context,
        val subtitleView: TranslateSubtitleView
    ) {

        /**
         * Inflated without attaching so it can be inserted at index 0; returns the inner TextView
         * for the caller to fill.
         */
        fun createZhItem(): TextView {
            val inflater = context.getLayoutInflater()
            val contentView =
                inflater.inflate(R.layout.view_subtitle_zh_item, subtitleView, false)
            val tvZh = contentView.findViewById<TextView>(R.id.tv_zh)
            tvZh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitleView.zhTextSize)
            subtitleView.addView(contentView, 0)
            return tvZh
        }

        fun createEnItem(
            enableEnTextBackground: Boolean,
            clickListener: (View) -> Unit
        ): BackgroundColorTextView {
            // 获取新的字幕视图
            val view = LayoutInflater.from(context)
                .inflate(
                    R.layout.view_subtitle_en_item,
                    subtitleView,
                    false
                )
            val text: BackgroundColorTextView = view.findViewById(R.id.text)
            val ivTranslate: AppCompatImageView = view.findViewById(R.id.iv_translate)

            // 根据横竖屏切换图标
            val isLandscape = context.isLandscape()
            val iconRes = if (isLandscape) R.drawable.icon_a_cn_2 else R.drawable.icon_a_cn
            ivTranslate.setImageResource(iconRes)

            // Hidden until the posted block has measured the first line, so the icon never shows
            // at a wrong spot.
            ivTranslate.visibility = View.INVISIBLE

            // 应用字幕文字大小设置
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitleView.textSize)
            text.enableBackground = enableEnTextBackground

            // 将字幕视图添加到布局中
            subtitleView.addView(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Posted because text.layout is null until the view is laid out; if it is still null
            // the icon stays invisible.
            text.post {
                val layout = text.layout ?: return@post
                // 只考虑单行（或取第一行）
                val lineBounds = Rect()
                layout.getLineBounds(0, lineBounds)

                // 图标大小 = 行高
                val iconSize = lineBounds.height()

                val marginPadding = DensityUtil.dpToPx(8)

                // 设置约束
                val params = ViewGroup.MarginLayoutParams(iconSize, iconSize)
                // 使图标与第一行文字的顶端对齐
                params.topMargin = text.paddingTop

                ivTranslate.layoutParams = FrameLayout.LayoutParams(params)

                // 动态计算 x 坐标（第一行文字的右边界 + 额外间距）
                val lineWidth = layout.getLineRight(0) - layout.getLineLeft(0)
                val newX = text.paddingStart + layout.getLineLeft(0) + lineWidth + marginPadding

                ivTranslate.translationX = newX.toFloat()

                // 显示图标
                ivTranslate.visibility = View.VISIBLE
            }

            // The listener receives ivTranslate, so selection is toggled on the icon, not on the
            // text.
            ivTranslate.setOnClickListener(clickListener)

            // Returns the text view, not the inflated row, since callers set text and opacity on
            // it.
            return text
        }
    }

}
