/*
 * Turns touches on an image into three gestures: a hold fires press and release callbacks, a quick
 * tap fires a short-tap callback, and a quick move drags the view, or its
 * PressTalkImageViewParent, across the screen. On down, a main-thread Handler schedules the press
 * at 200 ms and a forced release at 60 s, and moves, up and detach cancel them. Drags and moveTo
 * clamp the translation to the display size and save it in MMKV and the companion fields, which
 * init restores after layout. While locked, or within 300 ms of the last up, touches skip this
 * handling.
 */
package com.zalvelin.videoplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.mmkv.MMKV
import com.zalvelin.utilsmodule.mmkv.MMKVOwner
import app.prefs.Logger
import kotlin.math.abs

class PressTalkImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), MMKVOwner {
    /**
     * Fetches the MMKV store by that id on every access, so saved positions persist across
     * instances.
     */
    override val kv: MMKV
        get() = MMKV.mmkvWithID("press_talk_image_view")
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    /**
     * Set once the 60 s timer has reported release, so the later up or detach does not call
     * onUpListener again.
     */
    private var autoDisconnected = false
    var locked = false

    /**
     * Time of the last up or cancel, checked against the 300 ms cooldown.
     */
    private var lastUpTime = 0L

    private var pressing = false
    private var dragging = false
    private var lastRawX = 0f
    private var lastRawY = 0f

    private var dragEnabled = true
    private var onPressListener: (() -> Unit)? = null
    private var onUpListener: (() -> Unit)? = null
    private var onShortTapUpListener: (() -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private val tapTimeout = 200L
    private val autoDisconnectDelay = 60_000L
    private val cooldown = 300L

    private val startPressRunnable = Runnable {
        autoDisconnected = false
        pressing = true
        onPressListener?.invoke()
        Logger.log("PressTalkImageView startPressRunnable")
    }
    private val autoDisconnectRunnable = Runnable {
        autoDisconnected = true
        pressing = false
        onUpListener?.invoke()
        Logger.log("PressTalkImageView autoDisconnectRunnable")
    }

    /**
     * Posted so the view has a size and screen position before the saved translation is clamped
     * and applied.
     */
    init {
        post {
            lastTranslationX = kv.getFloat("last_translation_x", 0f)
            lastTranslationY = kv.getFloat("last_translation_y", 0f)
            moveTo(lastTranslationX, lastTranslationY)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        Logger.log("PressTalkImageView dispatchTouchEvent000 ${event.action}")
        if (locked || System.currentTimeMillis() - lastUpTime < cooldown) {
            parent.requestDisallowInterceptTouchEvent(false)
            Logger.log("PressTalkImageView dispatchTouchEvent false")
            return super.dispatchTouchEvent(event)
        }

        Logger.log("PressTalkImageView dispatchTouchEvent ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                downTime = System.currentTimeMillis()
                dragging = false
                // Clears timers left from an earlier gesture before scheduling this one's press
                // and auto-release.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(startPressRunnable, tapTimeout)
                handler.postDelayed(autoDisconnectRunnable, autoDisconnectDelay)
                Logger.log("PressTalkImageView ACTION_DOWN")
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // The tap window is 180 ms, ending just before the press would start. Example:
                // moving 40 px at 100 ms cancels the press and starts a drag, while the same move
                // at 250 ms keeps the press and never drags.
                val inTapWindow = System.currentTimeMillis() - downTime < tapTimeout - 20
                if ((abs(dx) > 30 || abs(dy) > 30) && inTapWindow) {
                    handler.removeCallbacks(startPressRunnable)
                    handler.removeCallbacks(autoDisconnectRunnable)
                    if (dragEnabled) dragging = true
                    parent.requestDisallowInterceptTouchEvent(dragEnabled)
                }
                // Each move applies only the delta since the previous event, tracked in lastRawX
                // and lastRawY.
                if (dragging && dragEnabled) {
                    val deltaX = event.rawX - lastRawX
                    val deltaY = event.rawY - lastRawY
                    dragBy(deltaX, deltaY)
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    parent.requestDisallowInterceptTouchEvent(true)
                    // 仍然调用 super
                    return super.dispatchTouchEvent(event)
                } else if (!dragging) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            // A drag ends with no callback, an up within 180 ms is a short tap, and any later up
            // ends the press.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger.log("PressTalkImageView ACTION_UP 0")
                lastUpTime = System.currentTimeMillis()
                if (dragging) {
                    dragging = false
                    handler.removeCallbacks(startPressRunnable)
                    handler.removeCallbacks(autoDisconnectRunnable)
                } else {
                    if (System.currentTimeMillis() - downTime < tapTimeout - 20) {
                        Logger.log("PressTalkImageView ACTION_UP 1")
                        handler.removeCallbacks(startPressRunnable)
                        handler.removeCallbacks(autoDisconnectRunnable)
                        onShortTapUpListener?.invoke()
                    } else {
                        handler.removeCallbacks(startPressRunnable)
                        handler.removeCallbacks(autoDisconnectRunnable)
                        pressing = false
                        // If the 60 s timer already called onUpListener, the release is only
                        // logged.
                        if (!autoDisconnected) {
                            Logger.log("PressTalkImageView ACTION_UP 2")
                            onUpListener?.invoke()
                        } else {
                            Logger.log("PressTalkImageView ACTION_UP 3")
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }


    /**
     * Shared by every instance, alongside the shared MMKV store.
     */
    companion object {
        private var lastTranslationX = 0f
        private var lastTranslationY = 0f
    }

    /**
     * Sets an absolute translation, clamped to the display size, using the screen position with
     * the current translation removed. Example: an untranslated left of 100, width 200, display
     * width 1080 and target 900 overflow, so newX = 1080 - 100 - 200 = 780.
     */
    fun moveTo(targetX: Float, targetY: Float) {
        // A PressTalkImageViewParent parent is moved instead of this view.
        val vg = (parent as? PressTalkImageViewParent) ?: this
        val l = IntArray(2)
        getLocationOnScreen(l)
        val parentWidth = resources.displayMetrics.widthPixels
        val parentHeight = resources.displayMetrics.heightPixels
        val left = l[0] - vg.translationX
        val top = l[1] - vg.translationY
        var newX = targetX
        var newY = targetY
        if (left + targetX < 0) {
            newX = -left
        } else if (left + targetX + width > parentWidth) {
            newX = parentWidth - left - width.toFloat()
        }
        if (top + targetY < 0) {
            newY = -top
        } else if (top + targetY + height > parentHeight) {
            newY = parentHeight - top - height.toFloat()
        }
        vg.translationX = newX
        vg.translationY = newY
        lastTranslationX = newX
        lastTranslationY = newY
        kv.putFloat("last_translation_x", lastTranslationX)
        kv.putFloat("last_translation_y", lastTranslationY)
    }

    /**
     * Shrinks a move delta so the view stays on the display. Example: an on-screen left of 20 with
     * deltaX -50 would reach -30, so the delta becomes -20 and the view stops at the edge.
     */
    private fun dragBy(deltaX: Float, deltaY: Float) {
        val vg = (parent as? PressTalkImageViewParent) ?: this
        val l = IntArray(2)
        getLocationOnScreen(l)
        val parentWidth = resources.displayMetrics.widthPixels
        val parentHeight = resources.displayMetrics.heightPixels
        var newDeltaX = deltaX
        var newDeltaY = deltaY

        val left = l[0] + deltaX
        val top = l[1] + deltaY
        if (left < 0) {
            newDeltaX = -l[0].toFloat()
        } else if (left + width > parentWidth) {
            newDeltaX = parentWidth - l[0] - width.toFloat()
        }
        if (top < 0) {
            newDeltaY = -l[1].toFloat()
        } else if (top + height > parentHeight) {
            newDeltaY = parentHeight - l[1] - height.toFloat()
        }

        vg.translationX = vg.translationX + newDeltaX
        vg.translationY = vg.translationY + newDeltaY
        lastTranslationX = vg.translationX
        lastTranslationY = vg.translationY
        kv.putFloat("last_translation_x", lastTranslationX)
        kv.putFloat("last_translation_y", lastTranslationY)
    }

    fun isPressing(): Boolean = pressing


    fun setCallbacks(
        onPressEvent: () -> Unit,
        onUpEvent: () -> Unit,
        onShortTapUpEvent: (() -> Unit)?
    ) {
        this.onPressListener = onPressEvent
        this.onUpListener = onUpEvent
        this.onShortTapUpListener = onShortTapUpEvent
    }

    /**
     * With drag off, a quick move still cancels the press but leaves the view in place.
     */
    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }
    /**
     * If a press is still open, its release is reported so the caller is not left in the pressed
     * state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.log("PressTalkImageView ACTION_UP 3")
        handler.removeCallbacks(startPressRunnable)
        handler.removeCallbacks(autoDisconnectRunnable)
        if (pressing && !autoDisconnected) onUpListener?.invoke()
    }
}
