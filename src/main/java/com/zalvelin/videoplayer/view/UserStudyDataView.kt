/*
 * Draws a fixed grid of three rows of seven rounded bars. Every slot is first drawn in a
 * background paint, then each row fills as many slots from the left as that row's count, each row
 * in its own color. setData stores the three counts and invalidates, so onDraw repaints with the
 * measured size.
 */
package com.zalvelin.videoplayer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import timeutil.DensityUtil

class UserStudyDataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val fillPaint = Paint()
    private val backgroundPaint = Paint()

    /**
     * Counts above 7 or below 0 are clamped to 0..7 at draw time. High fills the top row, middle
     * the second and low the bottom.
     */
    private var highCount = 0
    private var middleCount = 0
    private var lowCount = 0

    init {
        backgroundPaint.color = Color.parseColor("#2D2E32")
    }

    fun setData(highDayCount: Int, middleDayCount: Int, lowDayCount: Int) {
        highCount = highDayCount
        middleCount = middleDayCount
        lowCount = lowDayCount
        invalidate() // 刷新视图
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val radius = DensityUtil.dpF2(10f)
        drawBackgroundBars(canvas, radius)
        drawDataBars(canvas, radius)
    }

    /**
     * Height splits into 8 units: each bar is 2 tall and rows start 3 apart, so the rows sit at 0,
     * 3 and 6 units and end at 8. Width splits into 13 columns, with bars on the even ones.
     * Example: a 260 x 160 view gives bars 20 wide and 40 tall, at x = 0, 40, ..., 240 and y = 0,
     * 60, 120.
     */
    private fun drawBackgroundBars(canvas: Canvas, radius: Float) {
        val rectGap = measuredHeight / 8f
        // Despite its name, y is the horizontal offset of the top row's bars.
        var y = 0F
        val rectHeight = 2f * rectGap
        val rowHeight = rectGap + rectHeight
        val rectWidth = measuredWidth / (6 * 2 + 1).toFloat()
        repeat(7) {
            canvas.drawRoundRect(
                y,
                0F,
                y + rectWidth,
                0 + rectHeight,
                radius,
                radius,
                backgroundPaint
            )
            y += (rectWidth + rectWidth)
        }
        var x = 0F
        repeat(7) {
            canvas.drawRoundRect(
                x,
                0 + rowHeight,
                x + rectWidth,
                0 + rowHeight + rectHeight,
                radius,
                radius,
                backgroundPaint
            )
            x += (rectWidth + rectWidth)
        }
        var z = 0F
        repeat(7) {
            canvas.drawRoundRect(
                z,
                0 + rowHeight + rowHeight,
                z + rectWidth,
                0 + rowHeight + rowHeight + rectHeight,
                radius,
                radius,
                backgroundPaint
            )
            z += (rectWidth + rectWidth)
        }
    }

    /**
     * Uses the same geometry as drawBackgroundBars, so each filled bar exactly covers a background
     * slot.
     */
    private fun drawDataBars(canvas: Canvas, radius: Float) {
        val rectGap = measuredHeight / 8f
        var y = 0F
        val rectHeight = 2f * rectGap
        val rowHeight = rectGap + rectHeight
        val rectWidth = measuredWidth / (6 * 2 + 1).toFloat()
        // fillPaint is reused, so its color is set before each row is drawn.
        fillPaint.color = Color.parseColor("#00CF64")
        repeat(highCount.coerceIn(0, 7)) {
            canvas.drawRoundRect(
                y,
                0F,
                y + rectWidth,
                0 + rectHeight,
                radius,
                radius,
                fillPaint
            )
            y += (rectWidth + rectWidth)
        }
        var x = 0F
        fillPaint.color = Color.parseColor("#EF7E30")
        repeat(middleCount.coerceIn(0, 7)) {
            canvas.drawRoundRect(
                x,
                0 + rowHeight,
                x + rectWidth,
                0 + rowHeight + rectHeight,
                radius,
                radius,
                fillPaint
            )
            x += (rectWidth + rectWidth)
        }
        var z = 0F
        fillPaint.color = Color.parseColor("#FB0000")
        repeat(lowCount.coerceIn(0, 7)) {
            canvas.drawRoundRect(
                z,
                0 + rowHeight + rowHeight,
                z + rectWidth,
                0 + rowHeight + rowHeight + rectHeight,
                radius,
                radius,
                fillPaint
            )
            z += (rectWidth + rectWidth)
        }
    }
}
