/*
 * A text view that paints coloured backgrounds behind ranges tagged with HighlightSpan. onDraw
 * collects every such span and hands its range to drawHighlight, which walks the lines the range
 * covers and draws one rectangle per line. super.onDraw then draws the text over those rectangles,
 * and the transparent highlightColor set in init keeps the built-in selection highlight from
 * showing.
 */
package com.zalvelin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.max
import kotlin.math.min

open class MAppCompatTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : AppCompatTextView(
    context, attributeSet
) {

    init {
        highlightColor = Color.TRANSPARENT
    }

    /**
     * A single paint is reused for every rectangle; its colour is overwritten on each
     * drawHighlight call.
     */
    private val highlightPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }


    /**
     * 在 [start, end) 范围的文字下逐行绘制 [color] 背景
     */
    fun drawHighlight(canvas: Canvas, color: Int, start: Int, end: Int) {
        // The layout is null before the first measure, so nothing is drawn then.
        val layout = layout ?: return

        // Empty, reversed or out-of-range spans are skipped.
        if (start >= end || start < 0 || end > text.length) {
            return
        }

        highlightPaint.color = color

        val startLine = layout.getLineForOffset(start)
        // If end falls on the first offset of a line, that line yields an empty intersection and
        // is skipped by the check below.
        val endLine = layout.getLineForOffset(end)

        for (line in startLine..endLine) {
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)

            val highlightStart = max(start, lineStart)
            val highlightEnd = min(end, lineEnd)

            if (highlightStart < highlightEnd) {
                val left: Float
                val right: Float

                if (line == startLine && line == endLine) {
                    left = layout.getPrimaryHorizontal(highlightStart)
                    right = layout.getPrimaryHorizontal(highlightEnd)
                } else if (line == startLine) {
                    left = layout.getPrimaryHorizontal(highlightStart)
                    right = layout.getLineRight(line)
                } else if (line == endLine) {
                    left = layout.getLineLeft(line)
                    right = layout.getPrimaryHorizontal(highlightEnd)
                } else {
                    left = layout.getLineLeft(line)
                    right = layout.getLineRight(line)
                }

                // Layout coordinates are relative to the text area, so padding is added to reach
                // view coordinates.
                val top = layout.getLineTop(line).toFloat() + paddingTop
                val bottom = layout.getLineBottom(line).toFloat() + paddingTop

                // min and max keep the rectangle valid when the start x lies right of the end x,
                // as in right-to-left text.
                canvas.drawRect(
                    min(left, right) + paddingLeft, top, max(left, right) + paddingLeft, bottom,
                    highlightPaint
                )
            }
        }

    }

    override fun onDraw(canvas: Canvas) {
        val sb = text as? Spanned
        if (sb != null) {
            // Overlapping spans are painted in the order returned, with later ones over earlier
            // ones.
            val spanArr = sb.getSpans(0, sb.length, HighlightSpan::class.java)
            for (span in spanArr) {
                val start = sb.getSpanStart(span)
                val end = sb.getSpanEnd(span)
                drawHighlight(canvas, span.color, start, end)
            }
        }
        super.onDraw(canvas)
    }


    /**
     * 标记高亮的Span
     */
    class HighlightSpan(val color: Int) : CharacterStyle() {

        /**
         * Leaves the paint untouched: the span only marks a range for onDraw.
         */
        override fun updateDrawState(tp: TextPaint) {
        }
    }
}
