/*
 * Arranges child views in rows from left to right, starting a new row when the next child would
 * overflow the content width, and scrolls vertically when the rows are taller than the view.
 * onMeasure measures each visible child with its margins and stores the total row height in
 * contentHeight; onLayout places children using the same wrapping test. getScrollRange derives the
 * scrollable distance from contentHeight and the current height, and that distance limits
 * dragging, flinging and scrollTo. Vertical drags past the touch slop are taken from children and
 * scroll the content; on release the tracked velocity starts an OverScroller fling that
 * computeScroll advances frame by frame.
 */
package com.zalvelin.amei.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import android.widget.TextView
import androidx.core.view.children
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.max

class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val viewConfiguration = ViewConfiguration.get(context)
    /**
     * Distance in pixels a finger must travel from touchDownY before the gesture counts as a drag.
     */
    private val touchSlop = viewConfiguration.scaledTouchSlop
    private val minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity
    private val maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
    /**
     * Drives fling animation only; computeScroll reads its position until it finishes, and a new
     * ACTION_DOWN aborts it.
     */
    private val scroller = OverScroller(context)

    /**
     * Height of all rows plus top and bottom padding, set by onMeasure; scroll limits stay stale
     * until the next measure pass.
     */
    private var contentHeight = 0
    private var touchDownY = 0f
    /**
     * Reference for per-move scroll deltas, while touchDownY stays fixed for the slop test; both
     * are written by onInterceptTouchEvent and onTouchEvent.
     */
    private var lastTouchY = 0f
    private var isDragging = false
    private var velocityTracker: VelocityTracker? = null

    /**
     * Spacing changes the wrapping in both measure and layout, so the setter requests a new
     * layout.
     */
    var horizontalSpacing: Int = dpToPx(8)
        set(value) {
            field = value
            requestLayout()
        }

    var verticalSpacing: Int = dpToPx(8)
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * These style values are read only by createItemView, so changing them restyles nothing
     * already added and requests no layout.
     */
    var itemHorizontalPadding: Int = dpToPx(14)
    var itemVerticalPadding: Int = dpToPx(12)
    var itemTextSizeSp: Float = 15f
    var itemTextColor: Int = Color.WHITE
    var itemBackgroundColor: Int = Color.rgb(34, 50, 41)
    var itemCornerRadius: Float = dpToPx(22).toFloat()

    /**
     * Called with the child index and text, and only for TextView children; childClickListener
     * gets every clicked child.
     */
    private var itemClickListener: ((Int, String) -> Unit)? = null
    private var childClickListener: ((Int, View) -> Unit)? = null

    fun setOnItemClickListener(listener: ((Int, String) -> Unit)?) {
        itemClickListener = listener
        refreshChildClickListeners()
    }

    fun setOnChildClickListener(listener: ((Int, View) -> Unit)?) {
        childClickListener = listener
        refreshChildClickListeners()
    }

    /**
     * Scroll bars need the computeVerticalScroll* overrides below to size and place the thumb.
     */
    init {
        isVerticalScrollBarEnabled = true
        overScrollMode = OVER_SCROLL_IF_CONTENT_SCROLLS
    }

    /**
     * Rejecting other params makes addView convert them through generateLayoutParams(p), so the
     * MarginLayoutParams casts in onMeasure and onLayout hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    /**
     * Each frame while a fling runs, jumps to the scroller's y and schedules another frame;
     * scrollTo clamps the value.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun computeVerticalScrollExtent(): Int {
        return height
    }

    override fun computeVerticalScrollOffset(): Int {
        return scrollY
    }

    override fun computeVerticalScrollRange(): Int {
        return contentHeight
    }

    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Returns false on ACTION_DOWN so children still receive taps. Once vertical movement passes
     * the slop, the gesture is taken and the parent is told not to intercept. Nothing is
     * intercepted when content fits.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (getScrollRange() <= 0) {
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                touchDownY = ev.y
                lastTouchY = ev.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.y - touchDownY) > touchSlop) {
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                isDragging = false
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Places children using the same rule as onMeasure. Example: availableWidth 300, chips 120
     * wide, spacing 8 and no padding or margins put chips at 0 and 128; the third would end at
     * 376, so it wraps.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val availableWidth = r - l - paddingLeft - paddingRight
        var currentLeft = paddingLeft
        var currentTop = paddingTop
        var lineHeight = 0

        children
            .filter { it.visibility != GONE }
            .forEach { child ->
                val layoutParams = child.layoutParams as MarginLayoutParams
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val itemWidth = layoutParams.leftMargin + childWidth + layoutParams.rightMargin

                // The currentLeft > paddingLeft test keeps an over-wide child on an empty row
                // instead of producing an empty row.
                if (currentLeft > paddingLeft && currentLeft + itemWidth > paddingLeft + availableWidth) {
                    currentLeft = paddingLeft
                    currentTop += lineHeight + verticalSpacing
                    lineHeight = 0
                }

                val childLeft = currentLeft + layoutParams.leftMargin
                val childTop = currentTop + layoutParams.topMargin
                child.layout(
                    childLeft,
                    childTop,
                    childLeft + childWidth,
                    childTop + childHeight
                )

                currentLeft += itemWidth + horizontalSpacing
                // A row is as tall as its tallest child including vertical margins.
                lineHeight = max(lineHeight, layoutParams.topMargin + childHeight + layoutParams.bottomMargin)
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom

        // With no width limit nothing ever wraps, so all children form one row.
        val parentContentWidth = if (widthMode == MeasureSpec.UNSPECIFIED) {
            Int.MAX_VALUE
        } else {
            (widthSize - horizontalPadding).coerceAtLeast(0)
        }

        var currentLineWidth = 0
        var currentLineHeight = 0
        var usedHeight = 0
        var maxLineWidth = 0

        children
            .filter { it.visibility != GONE }
            .forEach { child ->
                measureChildWithMargins(
                    child,
                    widthMeasureSpec,
                    horizontalPadding,
                    heightMeasureSpec,
                    verticalPadding
                )

                val layoutParams = child.layoutParams as MarginLayoutParams
                val childWidth = child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
                val childHeight = child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
                // Spacing is added only between items, never before the first one in a row.
                val nextWidth = if (currentLineWidth == 0) childWidth else currentLineWidth + horizontalSpacing + childWidth

                if (nextWidth > parentContentWidth && currentLineWidth > 0) {
                    maxLineWidth = max(maxLineWidth, currentLineWidth)
                    usedHeight += currentLineHeight + verticalSpacing
                    currentLineWidth = childWidth
                    currentLineHeight = childHeight
                } else {
                    currentLineWidth = nextWidth
                    currentLineHeight = max(currentLineHeight, childHeight)
                }
            }

        // Closes the last row without trailing verticalSpacing; with no visible children width and
        // height stay 0.
        if (currentLineWidth > 0) {
            maxLineWidth = max(maxLineWidth, currentLineWidth)
            usedHeight += currentLineHeight
        }

        // resolveSize lets an EXACTLY or AT_MOST height come out smaller than the content, which
        // is what makes scrolling possible.
        val measuredWidth = resolveSize(maxLineWidth + horizontalPadding, widthMeasureSpec)
        val measuredHeight = resolveSize(usedHeight + verticalPadding, heightMeasureSpec)

        // Uses the unresolved content height, so the scroll range reflects all rows even when the
        // view is shorter.
        contentHeight = usedHeight + paddingTop + paddingBottom
        setMeasuredDimension(measuredWidth, measuredHeight)
        // Runs the current offset back through the clamping scrollTo after content height changes.
        scrollTo(scrollX, scrollY)
    }

    /**
     * Consumes every event while scrollable, including moves within the slop, so taps on empty
     * space are swallowed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (getScrollRange() <= 0) {
            return super.onTouchEvent(event)
        }

        trackVelocity(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                touchDownY = event.y
                lastTouchY = event.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up, which increases scrollY and reveals lower
                // rows.
                var deltaY = lastTouchY - event.y
                if (!isDragging) {
                    val moveDistance = event.y - touchDownY
                    if (abs(moveDistance) > touchSlop) {
                        isDragging = true
                        // Drop the touch slop so the content does not jump when dragging starts
                        deltaY = when {
                            // Example: slop 8 and finger 20 px below touchDownY gives -12, so the
                            // content scrolls 12 px instead of 20.
                            moveDistance > 0f -> touchSlop - abs(moveDistance)
                            else -> abs(moveDistance) - touchSlop
                        }
                    } else {
                        // Within the slop lastTouchY is not advanced, so deltaY is still measured
                        // from the down point.
                        return true
                    }
                }
                lastTouchY = event.y
                // deltaY is truncated toward zero, and scrollBy goes through the clamping
                // scrollTo.
                scrollBy(0, deltaY.toInt())
                awakenScrollBars()
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (event.actionMasked == MotionEvent.ACTION_UP && isDragging) {
                    // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val initialVelocity = velocityTracker?.yVelocity?.toInt() ?: 0
                    if (abs(initialVelocity) > minFlingVelocity) {
                        // Negated because a downward finger velocity must reduce scrollY.
                        fling(-initialVelocity)
                    }
                }
                isDragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
                releaseVelocityTracker()
            }
        }

        return true
    }

    /**
     * Covers children added by any path, including addItem, so each gets the current click setup.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        if (child != null) {
            bindClickListener(child)
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // Horizontal scrolling is pinned to 0 and vertical offset kept within [0,
        // getScrollRange()].
        super.scrollTo(0, y.coerceIn(0, getScrollRange()))
    }

    fun addItem(text: String, requestLayoutAfterAdd: Boolean) {
        // Plain LayoutParams are converted into MarginLayoutParams because checkLayoutParams
        // rejects them.
        addView(createItemView(text), LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ))
        if (requestLayoutAfterAdd) {
            requestLayout()
        }
    }

    fun setItems(items: List<String>) {
        removeAllViews()
        // Defers layout to the single request after the loop.
        items.forEach { addItem(it, requestLayoutAfterAdd = false) }
        requestLayout()
    }

    /**
     * Builds a bold, centered, padded chip with a rounded background from the current style
     * values.
     */
    fun createItemView(text: String): TextView {
        return TextView(context).apply {
            this.text = text
            setTextColor(itemTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSizeSp)
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
            gravity = Gravity.CENTER
            setPadding(
                itemHorizontalPadding,
                itemVerticalPadding,
                itemHorizontalPadding,
                itemVerticalPadding
            )
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = itemCornerRadius
                setColor(itemBackgroundColor)
            }
        }
    }

    fun refreshChildClickListeners() {
        children.forEach(::bindClickListener)
    }

    fun bindClickListener(child: View) {
        // With both listeners cleared, children are made non-clickable so taps pass through to
        // this layout.
        if (itemClickListener == null && childClickListener == null) {
            child.setOnClickListener(null)
            child.isClickable = false
            child.isFocusable = false
            return
        }
        child.isClickable = true
        child.isFocusable = true
        child.setOnClickListener {
            dispatchItemClick(it)
        }
    }

    /**
     * The index is looked up at click time, so it reflects the child's current position; -1 means
     * the view is no longer a child.
     */
    private fun dispatchItemClick(view: View) {
        val index = indexOfChild(view)
        if (index == -1) {
            return
        }
        childClickListener?.invoke(index, view)
        if (view is TextView) {
            itemClickListener?.invoke(index, view.text.toString())
        }
    }

    /**
     * Horizontal range is fixed at 0 and vertical range is 0 to getScrollRange, so a fling stops
     * at either edge.
     */
    fun fling(velocityY: Int) {
        scroller.fling(
            0,
            scrollY,
            0,
            velocityY,
            0,
            0,
            0,
            getScrollRange()
        )
        postInvalidateOnAnimation()
    }

    /**
     * Zero whenever content fits in the current height, which disables dragging and flinging.
     */
    private fun getScrollRange(): Int = max(0, contentHeight - height)

    fun trackVelocity(event: MotionEvent) {
        // A fresh tracker per gesture keeps velocity from an earlier gesture out of this one.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            releaseVelocityTracker()
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
    }

    fun releaseVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * Truncates toward zero, for example 8dp at density 2.625 gives 21.0 and then 21.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }
}
