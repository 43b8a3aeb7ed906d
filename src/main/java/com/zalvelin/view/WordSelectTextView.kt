/*
 * A TextView turns a tap on a run of ASCII letters into a word selection. On ACTION_DOWN,
 * handleClick finds the word under the finger, builds its highlight rectangle and claims the
 * gesture only if the finger is inside that rectangle. An UP within 200 ms repeats the search and
 * reports the word through internalWordSelected. enableSelection installs that callback after a
 * post, once the context resolves to an AppCompatActivity. onDraw paints selectedRect beneath the
 * text, and a persisted tap counter can redirect non-VIP sessions once a configured limit is
 * reached.
 */
package com.zalvelin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.DynamicLayout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity

import app.prefs.Logger
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import app.ui.startInAppView
import app.user.UserSession

import com.zalvelin.common.autoservice.IWordSelectTextAction
import com.zalvelin.http.config.AppConfig

import kotlin.math.roundToInt

open class WordSelectTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MAppCompatTextView(context, attrs) {
    /**
     * Only enableSelection sets this; while it is false, ACTION_DOWN goes straight to the default
     * TextView handling.
     */
    var selectionEnabled = false
    /**
     * Set on a successful UP pick and cleared by clearSelection; drawSelection paints only while
     * this is true.
     */
    var selectionVisible = false
    /**
     * Copied into the WordTextClickBean handed to the service.
     */
    var disableCollect = false
    /**
     * The setter invalidates, so turning the highlight on or off redraws at once.
     */
    var enableSelectedRect = false
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Wall-clock milliseconds of a DOWN that handleClick accepted; 0 means no accepted DOWN, and
     * ACTION_UP resets it to 0 afterwards.
     */
    var touchDownTime: Long = 0

    /**
     * Backed by a PreferenceStore key, so the count outlives the view; each increment is a read
     * followed by a write.
     */
    private var wordClickQueryCount: Long
        get() {
            return PreferenceStore.getLong("word_click_query_count", 0)
        }
        set(value) {
            PreferenceStore.putLong("word_click_query_count", value)
        }

    /**
     * Called from attachActivity; the installed callback keeps a reference to the activity.
     */
    fun enableSelection(activity: AppCompatActivity) {
        this.selectionEnabled = true
        // Order matters: selectChange(true) fires first. Then the custom onWordSelected is used if
        // set; otherwise the service gets a bean and a completion that clears the selection. If no
        // service loaded, only selectChange runs.
        internalWordSelected = { content, word, wordTextRect, textViewRect, offset ->
            this.selectChange(true)
            if (onWordSelected != null) {
                onWordSelected?.invoke(content, word, wordTextRect, textViewRect, offset)
            } else {
                val currentActivity = activity
                val wordTextClickBean = WordTextClickBean(
                    disableCollect,
                    content,
                    word,
                    textViewRect,
                    offset, null
                )
                wordSelectAction?.onWordSelected(currentActivity, wordTextClickBean) {
                    clearSelection()
                }
            }

        }
    }

    /**
     * Arguments are the full text, the word, a copy of its rectangle in view coordinates, the
     * view's global visible rectangle and the word's start offset.
     */
    private var internalWordSelected: ((String, String, Rect, Rect, Int) -> Unit)? = null
    var onWordSelected: ((String, String, Rect, Rect, Int) -> Unit)? = null
    /**
     * Default does nothing; it receives true when a word is picked and false from clearSelection.
     */
    var selectChange: (Boolean) -> Unit = {

    }

    /**
     * Loaded once per view at construction and may be null.
     */
    private val wordSelectAction: IWordSelectTextAction? =
        ServiceLoaderUtils.loadService(IWordSelectTextAction::class.java)

    /**
     * Replaced in view-local coordinates on every handleClick that finds a word, DOWN included.
     */
    var selectedRect = Rect()
    private val selectedPaint = Paint()

    init {
        // Lets ClickableSpans react; onTouchEvent defers to super when a span lies under the
        // finger.
        setMovementMethod(LinkMovementMethod.getInstance())

        selectedPaint.strokeWidth = 1f
        selectedPaint.color = Color.parseColor("#80FF6800")
        // Assigning alpha after the colour replaces the colour's own alpha channel.
        selectedPaint.alpha = 127
        selectedPaint.style = Paint.Style.FILL

        // Deferred to the main-thread queue, so selection is enabled after construction finishes,
        // not during it.
        post {
            attachActivity(context, this)
        }
    }

    /**
     * Returns true when the point lies on a word inside its computed box, and also when there is
     * no layout yet. With isUp, it also shows the highlight, reports the word and bumps the
     * counter.
     */
    fun handleClick(cursorX: Float, cursorY: Float, isUp: Boolean): Boolean {
        try {
            val textView = this
            val currentLayout = textView.layout
            if (currentLayout != null) {
                // 找出当前的行数
                val line = currentLayout.getLineForVertical(cursorY.toInt() - textView.paddingTop)
                val off = currentLayout.getOffsetForHorizontal(line, cursorX - textView.paddingLeft)
                val currentTextViewText = textView.text.toString()
                Logger.logWithTag(
                    "CustomTextView",
                    "clickUp: ${cursorX} ${cursorY} ${line} ${off} ${currentTextViewText}"
                )
                var startIndex = -1
                // An offset equal to the length means the tap fell past the last character.
                if (off != -1 && off != currentTextViewText.length) {
                    Logger.logWithTag("CustomTextView", "clickUp1: ${off} ${currentTextViewText[off]}")
                    if (currentTextViewText[off].isNotLetter()) {
                        return false
                    }
                    Logger.logWithTag("CustomTextView", "clickUp2: ${off} ${currentTextViewText[off]}")
                    // Scans back to the first non-letter. In "hi there", a tap on offset 5 ('e')
                    // stops at the space at 2, so startIndex is 3.
                    for (i in off downTo 0) {
                        if (currentTextViewText[i].isNotLetter()) {
                            startIndex = i + 1
                            break
                        }

                        if (i == 0) {
                            startIndex = i
                            break
                        }
                    }

                    if (startIndex >= 0) {
                        Logger.logWithTag("CustomTextView", "clickUp3: ${off} ${currentTextViewText[off]}")
                        // 找出正确的endIndex
                        var endIndex = startIndex
                        // Scans forward to the next non-letter or the end. For "hi there" from 3,
                        // index 7 is the last character, so endIndex is 8 and the word is "there".
                        for (i in startIndex until currentTextViewText.length) {
                            if (currentTextViewText[i].isNotLetter()) {
                                endIndex = i
                                break
                            }

                            if (i == currentTextViewText.length - 1) {
                                endIndex = i + 1
                                break
                            }
                        }
                        Logger.logWithTag("CustomTextView", "clickUp4: ${endIndex} ${startIndex}")
                        // 通过startIndex和endIndex截取词语
                        if (endIndex > startIndex) {
                            var subString = try {
                                currentTextViewText.substring(startIndex, endIndex)
                            } catch (e: Exception) {
                                ""
                            }

                            Logger.log("startIndex: $startIndex endIndex: $endIndex subString: $subString")

                            if (subString.isNullOrEmpty() || !isWordText(subString)) {
                                return false
                            }

                            // 执行相关操作，例如高亮显示所选词语

                            Logger.log(
                                "${currentLayout.getPrimaryHorizontal(startIndex)} ${
                                    currentLayout.getSecondaryHorizontal(
                                        endIndex
                                    )
                                }"
                            )
                            // 获取字符所在的行
                            val lineIndexStart = currentLayout.getLineForOffset(startIndex)

                            // startx is the left edge of the first letter, and endx is the
                            // position just after the last one.
                            val startx = currentLayout.getPrimaryHorizontal(startIndex).toInt()
                            var endx = currentLayout.getSecondaryHorizontal(endIndex).toInt()

                            // When the end position comes back as 0, the width is estimated from
                            // the letter 'X'. With 'X' at 20 px, 5 letters and startx 40, endx
                            // becomes 140.
                            if (endx == 0) {
                                endx = textView.paint.measureText("X").roundToInt() * subString.length + startx
                            }

                            if (currentLayout is DynamicLayout) {
                                // 几乎每一行占用一样的高度，因此根据行高度计算
                                val lineCount = currentLayout.lineCount
                                Logger.log("layout.lineCount: ${currentLayout.lineCount}")
                                val heightPerLine = textView.measuredHeight / lineCount
                                val lineHeightCoordinate = line * heightPerLine

                                selectedRect = Rect(
                                    startx + textView.paddingLeft,
                                    lineHeightCoordinate,
                                    endx + textView.paddingLeft,
                                    lineHeightCoordinate + heightPerLine
                                )
                            } else {
                                // 其他的layout 通过getLineBounds获取行的边界
                                val bounds = Rect()
                                // getLineBounds is layout-relative, so paddingTop is added to
                                // reach view coordinates.
                                currentLayout.getLineBounds(lineIndexStart, bounds)
                                selectedRect = Rect(
                                    startx + textView.paddingLeft,
                                    bounds.top + textView.paddingTop,
                                    endx + textView.paddingLeft,
                                    bounds.bottom + textView.paddingTop
                                )
                            }

                            // Rejects taps past the end of a line, where getOffsetForHorizontal
                            // snaps to the nearest character.
                            if (!selectedRect.contains(cursorX.roundToInt(), cursorY.roundToInt())) {
                                return false
                            }

                            // A DOWN only computes the box and returns true to keep receiving the
                            // gesture; an UP shows and reports the selection.
                            if (isUp) {
                                this.selectionVisible = true

                                val textViewRect = Rect()
                                getGlobalVisibleRect(textViewRect)

                                // The receiver gets its own Rect, so changing it leaves
                                // selectedRect untouched.
                                internalWordSelected?.invoke(
                                    currentTextViewText,
                                    subString,
                                    Rect(selectedRect),
                                    textViewRect,
                                    startIndex
                                )

                                // 用户成功点击单词后计数
                                wordClickQueryCount++
                            }
                        } else {
                            return false
                        }
                    } else {
                        return false
                    }
                } else {
                    return false
                }
            }

            // Redraws so the new selectedRect shows when selectionVisible is set.
            this.invalidate()
        } catch (e: Throwable) {
            // Any exception, including out-of-range indexes or division by zero, turns into false.
            Logger.log("clickUp error: ${e.message}")
            return false
        }

        return true
    }
    private fun Char.isNotLetter(): Boolean = !this.isLetter()
    /**
     * Only ASCII letters count, so accented letters or digits end a word, and tapping one returns
     * false.
     */
    private fun Char.isLetter(): Boolean {
        return this in 'a'..'z' || this in 'A'..'Z'
    }

    fun isWordText(text: String): Boolean {
        // Accepts hyphens, apostrophes and spaces too, though words built by handleClick hold
        // letters only.
        return Regex("[a-zA-Z-' ]+").matches(text)
    }

    /**
     * Painted only when both enableSelectedRect and selectionVisible hold.
     */
    fun drawSelection(canvas: Canvas) {
        if (enableSelectedRect) {
            if (this.selectionVisible) {
                canvas.drawRect(selectedRect, selectedPaint)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Drawn before super.onDraw, so the translucent fill lies under the glyphs.
        drawSelection(canvas)
        super.onDraw(canvas)
    }

    /**
     * 检查指定坐标是否有可点击的富文本链接（ClickableSpan）。
     * 如果有，说明用户点击的是富文本链接，不应该拦截事件。
     */
    fun hasClickableSpanAt(x: Float, y: Float): Boolean {
        return try {
            val spannable = text as? Spannable ?: return false
            val currentLayout = layout ?: return false
            val line = currentLayout.getLineForVertical(y.toInt() - paddingTop)
            val off = currentLayout.getOffsetForHorizontal(line, x - paddingLeft)
            // Guards against -1 and against offsets past the end of the text.
            if (off < 0 || off >= spannable.length) return false
            // A zero-length range returns every ClickableSpan that covers or touches that offset.
            val spans = spannable.getSpans(off, off, ClickableSpan::class.java)
            spans.isNotEmpty()
        } catch (e: Throwable) {
            Logger.logWithTag("CustomTextView", "hasClickableSpanAt error: ${e.message}")
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger.logWithTag("CustomTextView", "isEnabled: ${this.isEnabled}")
        // A disabled view consumes nothing.
        if (!this.isEnabled) {
            Logger.logWithTag("CustomTextView", "onTouchEvent: disabled")
            return false
        }

        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!this.selectionEnabled) {
                        return super.onTouchEvent(event)
                    }
                    // 检查点击位置是否有富文本链接
                    // 如果有，交给 LinkMovementMethod 处理
                    if (hasClickableSpanAt(event.x, event.y)) {
                        // 有超链接，不拦截
                        Logger.logWithTag("CustomTextView", "onTouchEvent: has ClickableSpan, let it handle")
                        return super.onTouchEvent(event)
                    }

                    // Returning true claims the gesture so the UP arrives here; returning false
                    // gives up the rest of the gesture.
                    if (handleClick(event.x, event.y, false)) {
                        // 记录点击的时间
                        touchDownTime = System.currentTimeMillis()
                        Logger.logWithTag("CustomTextView", "onTouchEvent: true")
                        return true
                    } else {
                        Logger.logWithTag("CustomTextView", "onTouchEvent: false")
                        return false
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // The limit check applies only after an accepted DOWN, and only for valid
                    // non-VIP sessions.
                    if (this.touchDownTime > 0) {
                        if (!UserSession.isVipMember && UserSession.isSessionValid()) {
                            val currentConfig = AppConfig
                            // A limit of -1 disables it. With a limit of 10 and 10 counted taps,
                            // the in-app view opens and no word is reported.
                            if (currentConfig.wordQueryLimit2 > -1 && wordClickQueryCount >= currentConfig.wordQueryLimit2) {
                                // 超过查询次数限制，跳转到分享页面
                                context.startInAppView("com.zalvelin.amei.SHARE_TO_WX")
                                touchDownTime = 0
                                return super.onTouchEvent(event)
                            }
                        }
                    }

                    // A DOWN that was not accepted leaves touchDownTime at 0, so the difference is
                    // huge and no click is processed.
                    if (System.currentTimeMillis() - touchDownTime < 200) {
                        handleClick(event.x, event.y, true)
                    }
                    touchDownTime = 0
                }
            }
        }

        // All other events, and an UP, still reach TextView and LinkMovementMethod; an accepted
        // DOWN does not.
        return super.onTouchEvent(event)

    }

    /**
     * Passed to the service as its completion; it hides the highlight, redraws and notifies
     * selectChange(false).
     */
    fun clearSelection() {
        selectionVisible = false
        invalidate()
        selectChange(false)
    }

    companion object {
        /**
         * Checks the wrapper's base context first, then the context itself. Any context that is
         * not a ContextThemeWrapper leaves selection disabled.
         */
        private fun attachActivity(context: Context, current: WordSelectTextView) {
            // 获取到Activity
            if (context is ContextThemeWrapper) {
                val baseContext = context.baseContext
                if (baseContext is AppCompatActivity) {
                    current.enableSelection(baseContext)
                } else {
                    if (context is AppCompatActivity) {
                        current.enableSelection(context)
                    }
                }
            }
        }
    }
}
