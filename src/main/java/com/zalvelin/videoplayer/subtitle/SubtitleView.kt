/*
 * Shows the subtitle cue that covers the current playback time as child text views: an English
 * line with word selection on top and a Chinese line beneath it. Playback time comes in through
 * updateForTime, which adds timeOffset and finds the covering cue. Only when the index changes
 * does it rebuild the children through showSubtitle. Cues must first be loaded with setSubTitles.
 * showSubtitle formats the English text asynchronously on the main thread and uses showToken so
 * that only the latest request adds views.
 */
package com.zalvelin.videoplayer.subtitle

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.zalvelin.videoplayer.VideoPlayerConfig
import com.zalvelin.view.WordSelectTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import subtitle.Subtitle

class SubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val subTitles = mutableListOf<Subtitle>()
    private var currentIndex = -1
    var timeOffset = 0L
    var textSize: Float = 16f
    var zhTextSize: Float = 14f

    var translationRepo: (suspend (String) -> Result<String>)? = null

    private var showToken = 0
    private var enTypeface: Pair<Typeface?, Int>? = null
    private var zhTypeface: Pair<Typeface?, Int>? = null

    val nextStartTime: Long?
        // 可以用于下一句
        get() =
            if (currentIndex >= subTitles.size - 1) {
                null
            } else {
                subTitles[currentIndex + 1].startTime
            }

    val preStartTime: Long?
        // 上一句起始时间
        get() {
            // Also null when no cue is showing (index -1), as well as at the first cue.
            return if (currentIndex <= 0) {
                null
            } else {
                subTitles[currentIndex - 1].startTime
            }
        }

    fun setEnTypeface(tf: Typeface?, tfStyle: Int) {
        enTypeface = Pair(tf, tfStyle)
    }

    fun setZhTypeface(tf: Typeface?, tfStyle: Int) {
        zhTypeface = Pair(tf, tfStyle)
    }

    var uiStateUpdateCallback = uiStateUpdate@{
    }

    // time 在时长之内，是否在这句字幕文本中都属于本句字幕
    private fun findSubtitleIndex(currentTime: Long): Int {
        return if (subTitles.isEmpty())
            -1
        else {
            // Returns the first cue whose closed interval from startTime to endTime contains the
            // time, so the earlier entry wins on a shared boundary. For example, with cues 0–1000
            // and 1000–2000, time 1000 gives index 0.
            subTitles.withIndex().find {
                it.value.startTime <= currentTime && it.value.endTime >= currentTime
            }?.index ?: -1
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    }

    var parseEndCallback: (String) -> Unit = {}

    var videoControlPause: (Boolean) -> Unit = {}

    var enContentMaker: suspend (String) -> CharSequence = { cnt -> cnt }

    fun clearViews() {
        if (childCount != 0) {
            removeAllViews()
        }
    }

    fun setCurrentIndex(index: Int) {
        // Repeated time updates within the same cue return here and do not rebuild the views.
        if (currentIndex == index)
            return
        currentIndex = index
        showSubtitle(index)
    }

    fun updateForTime(timeChanged: Long) {
        // The offset shifts the lookup. For example, playback at 5000 with an offset of -300
        // searches for 4700.
        val newIndex = findSubtitleIndex(timeChanged + timeOffset)
        if (newIndex > -1)
            setCurrentIndex(newIndex)
        else
            setCurrentIndex(-1)
    }

    var enableEnTextBackground = true
    private fun createEnTextView() = WordSelectTextView(context).apply {
        enTypeface?.let {
            setTypeface(it.first, it.second)
        }
        includeFontPadding = false
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, this@SubtitleView.textSize)
        setShadowLayer(3f, 0f, 0f, Color.BLACK)
        enableSelectedRect = true
        disableCollect = true
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    private fun createZhTextView() = AppCompatTextView(context).apply {
        zhTypeface?.let {
            setTypeface(it.first, it.second)
        }
        includeFontPadding = false
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, zhTextSize)
        setShadowLayer(3f, 0f, 0f, Color.BLACK)
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    private fun showSubtitle(index: Int) {
        clearViews()
        // The token is incremented before the early return below, so even a plain clear makes any
        // coroutine still suspended in enContentMaker drop its result.
        val token = ++showToken
        // The views are already cleared, so a hidden view or an index of -1 leaves the area empty.
        if (visibility != VISIBLE || subTitles.isEmpty() || index < 0 || index >= subTitles.size)
            return

        CoroutineScope(Dispatchers.Main).launch {
            if (!VideoPlayerConfig.isEnabled) {
                clearViews()
                return@launch
            }

            val subtitle = subTitles[index]
            val zhTxt = subtitle.zhContent
            val enTxt = subtitle.enContent
            val markedTxt = enContentMaker(enTxt)
            // A newer showSubtitle call ran while enContentMaker was suspended, so this result is
            // stale and is dropped.
            if (token != showToken) return@launch
            val enVisible = markedTxt.isNotBlank()
            // The Chinese line is added only together with a non-blank English line.
            if (enVisible) {
                val enView = createEnTextView()
                // Selecting a word asks the player to pause through videoControlPause; deselecting
                // does nothing.
                enView.selectChange = { select ->
                    if (select) {
                        videoControlPause.invoke(true)
                    }
                }
                addView(enView)
                enView.text = markedTxt
                val zhView = createZhTextView()
                addView(zhView)
                zhView.text = zhTxt
            }
        }
    }

    fun setSubTitles(subTitles: List<Subtitle>) {
        // Replaces the cue list but leaves currentIndex unchanged, so the views change only when a
        // later update produces a different index.
        this.subTitles.clear()
        this.subTitles.addAll(subTitles)
    }
}
