/*
 * Bottom bar of four tab views that tracks one selected id, draws a thin top divider and pads
 * itself for system bars. A click on the current tab goes to the reselect callback. Any other tab
 * becomes selected only if onItemSelectedListener returns true. Selection is shown through
 * isSelected on the direct children. Red dots are added as extra children under hashed ids.
 */
package com.zalvelin.amei

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children

import app.base2.RedDotFactory

import app.binding.BottomNavigationBinding

import timeutil.DensityUtil

class BottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Mutable relative padding; the copy constructor lets each insets pass start from the saved
     * original instead of stacking on earlier passes.
     */
    class PaddingState(
        var start: Int,
        var top: Int,
        var end: Int,
        var bottom: Int
    ) {
        constructor(other: PaddingState) : this(other.start, other.top, other.end, other.bottom)

        fun applyTo(view: View) {
            ViewCompat.setPaddingRelative(view, start, top, end, bottom)
        }
    }

    /**
     * One-shot listener that removes itself on the first attach and asks for insets then.
     */
    private class AttachStateListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            ViewCompat.requestApplyInsets(v)
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    }

    /**
     * Paint for the half-dp top divider drawn in onDraw.
     */
    private val strokePaint = Paint().apply {
        strokeWidth = DensityUtil.dpToPxFloat(0.5f)
        color = Color.parseColor("#19FFFFFF")
    }

    val binding = BottomNavigationBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts on the video tab; the updateSelection call in init shows it.
     */
    var selectedItemId = binding.navVideo.id
    /**
     * Return true to accept the new tab; a null listener or false leaves the selection unchanged.
     */
    var onItemSelectedListener: ((Int) -> Boolean)? = null
    var onItemReselectListener: ((Int) -> Unit)? = null

    init {
        binding.navVideo.setOnClickListener { view ->
            handleItemClick(view)
        }
        binding.navStudy.setOnClickListener { view ->
            handleItemClick(view)
        }
        binding.navInitiation.setOnClickListener { view ->
            handleItemClick(view)
        }
        binding.navMy.setOnClickListener { view ->
            handleItemClick(view)
        }
        updateSelection()
        setupInsets()
    }

    private fun handleItemClick(view: View) {
        if (view.id == selectedItemId) {
            onItemReselectListener?.invoke(view.id)
            return
        }

        val selected = onItemSelectedListener?.invoke(view.id) ?: false
        if (selected) {
            setItemSelect(view.id)
        }
    }

    /**
     * Every direct child is included, red dots too, and is marked selected only when its id equals
     * selectedItemId.
     */
    fun updateSelection() {
        children.forEach { child ->
            child.isSelected = child.id == selectedItemId
        }
    }

    fun setItemSelect(itemId: Int) {
        selectedItemId = itemId
        updateSelection()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Offsets by half the stroke so the whole line stays inside the view; a 1.5px stroke draws
        // at y 0.75.
        val lineY = strokePaint.strokeWidth / 2
        canvas.drawLine(0f, lineY, measuredWidth.toFloat(), lineY, strokePaint)
    }

    fun setupInsets() {
        // Captured once, so repeated inset dispatches add to the original padding rather than to
        // padding that already holds insets.
        val initialPadding = PaddingState(
            start = ViewCompat.getPaddingStart(this),
            top = paddingTop,
            end = ViewCompat.getPaddingEnd(this),
            bottom = paddingBottom
        )
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Example: an original bottom of 8 and a nav bar of 48 give 56 on every pass.
            val updatedPadding = PaddingState(initialPadding).apply {
                bottom += bottomInset
            }
            val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
            val startInset = insets.systemWindowInsetLeft
            val endInset = insets.systemWindowInsetRight
            // In RTL the start edge is the right side, so the right inset goes to start.
            updatedPadding.start += if (isRtl) endInset else startInset
            updatedPadding.end += if (isRtl) startInset else endInset
            updatedPadding.applyTo(this@BottomNavigationView)

            val paddingBottom = paddingBottom
            insets
        }
        requestInsetsWhenAttached(this)
    }

    fun requestInsetsWhenAttached(view: View) {
        androidx.core.view.ViewCompat.isAttachedToWindow(view).toString()
        if (androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
            androidx.core.view.ViewCompat.requestApplyInsets(view)
        } else {
            view.addOnAttachStateChangeListener(AttachStateListener())
        }
    }

    fun setRedPointVisible(targetView: View, visible: Boolean) {
        // Derives an id from the target id's string, so each target has at most one dot that
        // findViewById can find.
        val redPointId = ("red_point_" + targetView.id).hashCode()
        val existingDot = findViewById<View>(redPointId)
        if (!visible) {
            // 隐藏红点
            existingDot?.let { removeView(it) }
        } else {
            // 显示红点
            if (existingDot != null) return
            val size = DensityUtil.dpToPx(6) // 小红点大小
            // Pins the dot to the target's end edge, pulled back by its start padding and lowered
            // by its top padding.
            val params = LayoutParams(size, size).apply {
                topMargin = targetView.paddingTop
                marginStart = -targetView.paddingStart
                startToEnd = targetView.id
                topToTop = this@BottomNavigationView.id
            }
            val redDot = RedDotFactory.createRedDot(context, redPointId, params)
            // Inserted at a fixed child index rather than appended last.
            addView(
                redDot,
                2,
            )
        }
    }
}
