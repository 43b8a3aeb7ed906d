/*
 * A RecyclerView with overscroll turned off that tracks whether a finger is down, reports vertical
 * drags beyond 100 pixels, and fires an idle callback a set delay after the last touch ends.
 */
package com.zalvelin.details

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SentenceRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init{
        overScrollMode = OVER_SCROLL_NEVER
    }
    var mOnTouchEvent:((MotionEvent) -> Boolean)? = null
    var onIdleCallback: (() -> Unit)? = null
    private var touchStartY: Float = 0f
    var touching = false
    var handleScroll: () -> Unit = {}
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        e?:return super.onTouchEvent(e)
        // When set, this handler replaces all of the logic below, and its result is returned
        // without the default handling.
        mOnTouchEvent?.let {
            return it(e)
        }
        // With no items, touches get default handling only, so touching and the idle timer stay
        // unchanged.
        if ((adapter?.itemCount?:0) <= 0) {
            return super.onTouchEvent(e)
        }
        if (e.action == MotionEvent.ACTION_DOWN) {
            touching = true
            touchStartY = e.y
            idleHandler.removeCallbacks(idleRunnable)
        }
        if (e.action == MotionEvent.ACTION_MOVE) {
            if (kotlin.math.abs(e.y - touchStartY) > 100f) {
                // Runs on every move event while the finger stays past the threshold, not just
                // once per drag.
                handleScroll()
            }
        }
        if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
            touching = false
            touchStartY = 0f
            if(onIdleCallback != null) {
                idleHandler.removeCallbacks(idleRunnable)
                idleHandler.postDelayed(idleRunnable, idleDelayMillis)
            }
        }
        return super.onTouchEvent(e)
    }
    private val idleHandler = Handler(Looper.getMainLooper())
    var idleDelayMillis = 15000L // 15秒
    /**
     * onIdleCallback is read when the runnable fires, so clearing it after posting suppresses the
     * call.
     */
    private val idleRunnable = Runnable { onIdleCallback?.invoke() }

    override fun onDetachedFromWindow() {
        idleHandler.removeCallbacks(idleRunnable)
        super.onDetachedFromWindow()
    }
}
