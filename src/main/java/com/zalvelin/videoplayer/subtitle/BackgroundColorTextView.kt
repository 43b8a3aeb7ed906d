/*
 * Draws a filled black rectangle behind each text line before the normal text drawing, so the text
 * sits on a band. Each band spans the line's measured left and right edges plus 4 dp on both
 * sides. setBgOpacity sets the band's opacity and turns the drawing on.
 */
package com.zalvelin.videoplayer.subtitle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.util.AttributeSet
import com.zalvelin.view.WordSelectTextView
import timeutil.DensityUtil

class BackgroundColorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WordSelectTextView(context, attrs) {

    val bgPaint: Paint = Paint().apply {
        strokeWidth = 1f
        color = Color.parseColor("#000000")
        style = Paint.Style.FILL
    }

    var enableBackground = false

    override fun onDraw(canvas: Canvas) {
        if (enableBackground) {
            val textLayout: Layout? = layout
            textLayout?.let {
                for (index in 0 until it.lineCount) {
                    // Layout coordinates are measured from the content area, so padding is added
                    // to place each rectangle in view coordinates.
                    val left: Float = it.getLineLeft(index) + this.paddingLeft
                    val right: Float = it.getLineRight(index) + this.paddingLeft
                    val top: Float = it.getLineTop(index) + this.paddingTop.toFloat()
                    val bottom: Float = it.getLineBottom(index) + this.paddingTop.toFloat()
                    val pading = DensityUtil.dpToPx(4)
                    canvas.drawRect(left - pading, top, right + pading, bottom, bgPaint)
                }
            }
        }
        // Runs after the rectangles are drawn, so the text is painted over them and not hidden
        // beneath.
        super.onDraw(canvas)
    }

    fun setBgOpacity(opacity: Float) {
        if (opacity > 0f)
            enableBackground = true
        // Maps a 0–1 fraction onto the 0–255 alpha channel; for example, 0.5 gives 127 after
        // truncation.
        bgPaint.alpha = (255 * opacity).toInt()
        invalidate()
    }
}
