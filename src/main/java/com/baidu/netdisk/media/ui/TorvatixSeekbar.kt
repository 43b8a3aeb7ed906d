/*
 * A seek bar that draws a text label following the thumb and, in landscape only, dots at the
 * progress values in dotList. The label appears only after a formatter is set.
 */
package com.baidu.netdisk.media.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatSeekBar

import com.torvatix.video.R

class TorvatixSeekbar(context: Context, attributeSet: AttributeSet) :
    AppCompatSeekBar(context, attributeSet) {

    /** Turns the bar's progress and max into the text shown over the thumb, e.g. a time or a rate. */
    interface OnFormatString {
        fun format(progress: Int, max: Int): String
    }

    private var formatString: OnFormatString? = null

    private val textPaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        // The label is five times the 2dp dimension tall and is drawn with its baseline at this
        // size, so it sits along the top edge.
        textSize = context.resources.getDimension(R.dimen.dimen_2dp) * 5
    }

    fun setOnFormatString(formatString: OnFormatString) {
        this.formatString = formatString
        invalidate()
    }

    private val dotPaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }
    /**
     * Marker positions in the same units as progress and max; setting a new list requests a layout
     * so the dots are redrawn.
     */
    var dotList: List<Int> = emptyList()
        set(value) {
            field = value
            requestLayout()
        }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        requestLayout()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val max = max
        formatString?.let { f ->
            val x = paddingLeft + (if (max == 0) 0f else (width - paddingLeft - paddingRight).toFloat() * progress / max)
            canvas?.drawText(f.format(progress, max), x, textPaint.textSize, textPaint)
        }
        val resources = context.resources
        // Dots are drawn only in landscape
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT || max == 0) return
        canvas?.let {
            dotList.forEach {
                val currentMax = this.max
                val thumbLeft = if (currentMax == 0) {
                    0f
                } else {
                    (it * (width - paddingLeft - paddingRight - thumbOffset)).toFloat() / currentMax + ((layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                        leftMargin
                    } ?: 0) + paddingLeft
                }
                // Each dot is vertically centred, with a radius of the 2dp dimension in pixels.
                canvas.drawCircle(
                    thumbLeft, (height / 2.0).toFloat(),
                    context.resources.getDimensionPixelSize(R.dimen.dimen_2dp)
                        .toFloat(), dotPaint
                )
            }
        }
    }
}
