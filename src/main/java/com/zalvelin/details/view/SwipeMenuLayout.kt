/*
 * A FrameLayout that lets the user drag its second child (the content) left over its first child
 * (the menu). On release the content opens to a fixed offset, snaps closed, or slides fully off
 * and calls onDeleteListener. onInterceptTouchEvent claims a mostly horizontal move that goes
 * left, or any move that starts from already shifted content; onTouchEvent then moves
 * translationX, and settle picks the end state from offset and fling velocity. A companion-held
 * openedLayout tracks the open instance, and a DOWN on any other instance closes it and drops that
 * touch. Crossing the delete threshold while dragging gives one short vibration.
 */
package com.zalvelin.details.view

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

@SuppressLint("CustomViewStyleable", "ClickableViewAccessibility")
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared by all instances. It holds the layout last opened and is cleared on close, reset,
         * delete and detach.
         */
        private var openedLayout: SwipeMenuLayout? = null

        /**
         * Example: a density of 3.0 gives a threshold of 300 px.
         */
        private fun getDeleteThresholdPx(context: Context): Int {
            val density = context.resources.displayMetrics.density
            return (100 * density).toInt() // 滑动超过 100dp 就触发删除
        }

        private fun updateTranslation(layout: SwipeMenuLayout, animation: ValueAnimator) {
            layout.contentView?.translationX = (animation.animatedValue as Float)
        }

        private fun updateTranslationOnDelete(
            layout: SwipeMenuLayout,
            animation: ValueAnimator
        ) {
            layout.contentView?.translationX = (animation.animatedValue as Float)
        }

        /**
         * Takes VibratorManager's default vibrator on API 31 (S) and above, and the older
         * VIBRATOR_SERVICE below that.
         */
        private fun getVibratorService(context: Context): Vibrator {


            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }
    }

    private var contentView: View? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity =
        ViewConfiguration.get(context).scaledMinimumFlingVelocity // Minimum velocity to trigger a "fling" (quick swipe) gesture.

    /**
     * Lazy, so resources are read on first use rather than during construction.
     */
    private val deleteThreshold by lazy { getDeleteThresholdPx(context) }

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var isDragging = false
    private var isOpen = false
    private var velocityTracker: VelocityTracker? = null
    /**
     * Set once the current drag passes deleteThreshold, so vibrate2 fires only once per crossing
     * rather than on every MOVE.
     */
    private var deleteArmed = false
    private var menuView: View? = null


    lateinit var deleteButton: View
    var onDeleteListener: (() -> Unit)? = null
    private val vibrator by lazy { getVibratorService(context) }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While another instance is open, a DOWN here closes it and returns false, so neither this
        // view nor its children receive the rest of that gesture.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (openedLayout != null && openedLayout != this) {
                openedLayout?.close()
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isOpen && openedLayout == null) openedLayout = this
    }

    override fun onDetachedFromWindow() {
        // Identity check, so a detaching layout never clears a slot that another instance owns.
        if (openedLayout === this) openedLayout = null
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child 0 is the menu behind and child 1 is the moving content. With fewer than two
        // children, contentView stays null and drags move nothing.
        if (childCount >= 2) {
            contentView = getChildAt(1)
            menuView = getChildAt(0)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                isDragging = false
                deleteArmed = false
                // A new tracker is created on every DOWN; onTouchEvent feeds it the later events
                // once this view owns the gesture.
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY

                val translationX = contentView?.translationX ?: 0f

                val isSlideLeft = dx < 0f
                val isClosingToRight = translationX < 0f

                // Claims the gesture only when horizontal movement exceeds both the slop and the
                // vertical movement, and it either goes left or the content already sits left of
                // rest, so a right swipe on a closed row still reaches the children. Example: slop
                // 8, dx -20, dy 5 intercepts.
                if (abs(dx) > touchSlop && abs(dx) > abs(dy) &&
                    (isSlideLeft || isClosingToRight)
                ) {
                    isDragging = true
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        velocityTracker?.addMovement(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                deleteArmed = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // dx is the delta since the previous event, not since DOWN, so the translation
                // builds up step by step.
                var dx = event.x - lastX
                lastX = event.x

                // Covers gestures that reach here directly because no child took the DOWN, where
                // onInterceptTouchEvent never set isDragging.
                if (!isDragging && abs(event.x - downX) > touchSlop) {
                    isDragging = true
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                if (isDragging) {
                    var translationX = (contentView?.translationX ?: 0f) + dx
                    // Clamped to [-width, 0]: the content never moves right of rest or more than
                    // its own width to the left.
                    translationX = translationX.coerceIn(-width.toFloat(), 0f)
                    contentView?.translationX = translationX

                    // Example with a 300 px threshold: moving to -310 arms and vibrates, back to
                    // -290 disarms, and passing -300 again vibrates again.
                    if (abs(translationX) >= deleteThreshold && !deleteArmed) {
                        deleteArmed = true
                        vibrate2()

                    } else if (abs(translationX) < deleteThreshold) {
                        deleteArmed = false

                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 1000 gives pixels per second, the same unit as scaledMinimumFlingVelocity.
                velocityTracker?.computeCurrentVelocity(1000)
                val velocityX = velocityTracker?.xVelocity ?: 0f
                velocityTracker?.recycle()
                velocityTracker = null

                if (isDragging) {
                    settle(velocityX)
                }

                isDragging = false
                // Gives interception control back to the parent for later gestures.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    private fun animateTo(targetX: Int) {
        val startX = contentView?.translationX
        val endX = targetX.toFloat()
        // Runs from the current offset to the target over 250 ms.
        ValueAnimator.ofFloat(startX ?: 0f, endX).apply {
            duration = 250
            addUpdateListener { updateTranslation(this@SwipeMenuLayout, it) }
            start()
        }
    }

    private fun animateDelete() {
        // Slides the content fully off to the left over 200 ms; the delete callback runs from
        // onAnimationEnd.
        ValueAnimator.ofFloat(contentView?.translationX ?: 0f, -width.toFloat()).apply {
            duration = 200
            addUpdateListener { updateTranslationOnDelete(this@SwipeMenuLayout, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    onDeleteListener?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }

    private fun open() {
        // The open position is -deleteThreshold, the same offset that settle uses as the delete
        // boundary.
        animateTo(-deleteThreshold)
        isOpen = true
        openedLayout = this
    }

    fun close() {
        animateTo(0)
        isOpen = false
        // Only clears the shared slot if this instance still owns it.
        if (openedLayout === this) openedLayout = null
    }

    private fun settle(velocityX: Float) {

        // Checks run in order: delete, then fling, then position. With a 300 px threshold: a
        // release at -320 deletes at any velocity; at -100 with velocity -2000 it opens; slow at
        // -130 it opens because 130 > 120 (300/2.5); slow at -100 it closes.
        val currentTranslateX = contentView?.translationX?.toInt() ?: 0
        val shouldDelete = abs(currentTranslateX) >= deleteThreshold
        if (shouldDelete) {
            isOpen = false
            if (openedLayout === this) openedLayout = null
            animateDelete()
        } else {
            val shouldFling = abs(velocityX) > minFlingVelocity
            if (shouldFling) {
                if (velocityX < 0) {
                    open()
                } else {
                    close()
                }
                return
            }

            val midThreshold = (deleteThreshold / 2.5f)
            if (abs(currentTranslateX) > midThreshold) {
                open()
            } else {
                close()
            }
        }
    }

    /**
     * A 20 ms one-shot pulse at the default amplitude.
     */
    private fun vibrate2() = vibrator.vibrate(
        VibrationEffect.createOneShot(
            20,
            VibrationEffect.DEFAULT_AMPLITUDE
        )
    )

    fun reset() {
        // Jumps straight to rest with no animation and clears the open and armed state, unlike
        // close, which animates.
        contentView?.translationX = 0f
        isOpen = false
        deleteArmed = false
        if (openedLayout === this) openedLayout = null
    }
}
