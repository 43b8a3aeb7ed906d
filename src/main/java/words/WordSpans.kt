/*
 * Builds styled text for one line. Its words are marked orange, and each point's hit ranges get a
 * translucent highlight plus a click span that reports the point. Both public builders pick an
 * alpha from the mal flag and then run applySpans, so they give the same result.
 */
package words

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.ui.parseColorWithAlpha
import com.zalvelin.details.parser.VideoPointsData.PointData
import com.zalvelin.view.MAppCompatTextView

private fun applySpans(
    text: String,
    words: List<WordsContentMaker>,
    subIndex: String,
    points: List<PointData>?,
    alpha: Float,
    onPointClick: ((PointData) -> Unit)?
): SpannableStringBuilder {
    val sp = SpannableStringBuilder(text)

    // 词标记
    words.filter { it.subIndex.toString() == subIndex }.forEach {
        val start = it.subOffset
        val end = start + it.word.length
        // Words that would run past the text are skipped. Any other setSpan failure, such as a
        // negative offset, is caught and leaves that word unmarked.
        if (end <= text.length) {
            runCatching {
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FF6800")), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    // 点位标记
    points?.let { points ->

        val pointColors = listOf<Int>(
            "#0090FF".parseColorWithAlpha(alpha),
            "#FFFF00".parseColorWithAlpha(alpha),
            "#00FFEA".parseColorWithAlpha(alpha),
            "#E51919".parseColorWithAlpha(alpha)
        )

        // The color choice is stored back into each PointData, so the caller's items are changed
        // as a side effect.
        points.forEachIndexed { index, item ->
            item.hit_range.forEach {
                val start = it.first
                val end = it.second
                // hit_range entries are inclusive, so the span ends at end + 1 and end must be below the
                // length. For example, range (2, 4) marks characters 2 to 4 as span 2..5.
                if (end < text.length) {
                    // When setSpan throws, for example because start is past end, that range stays
                    // unmarked. Its colorIndex may already be set by then.
                    runCatching {
                        // pointColors has four entries, so points from index 4 on reuse them in turn.
                        item.colorIndex = index % pointColors.size
                        val color = pointColors[item.colorIndex]
                        sp.setSpan(
                            MAppCompatTextView.HighlightSpan(color),
                            start,
                            end + 1,
                            SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // The span covers the same range as the highlight, so a tap there passes
                        // this item to onPointClick. Nothing happens when the callback is null.
                        sp.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onPointClick?.invoke(item)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // 不使用默认的链接样式
                            }
                        }, start, end + 1, SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.substring(start, end + 1)
                    }

                }
            }
        }
    }

    return sp
}

fun buildHighlight(
    enContent: String,
    words: List<WordsContentMaker>,
    subIndex: String,
    points: List<PointData>?,
    mal: Boolean,
    onPointClick: ((PointData) -> Unit)?
): SpannableStringBuilder {
    // When mal is true the colors are drawn at alpha 0.6, otherwise at 0.2.
    val alpha = if (mal) 0.6f else 0.2f
    return applySpans(enContent, words, subIndex, points, alpha, onPointClick)
}

/**
 * Same inputs and alpha rule as buildHighlight, so the output is identical.
 */
fun buildHighlightFallback(
    enContent: String,
    words: List<WordsContentMaker>,
    subIndex: String,
    points: List<PointData>?,
    mal: Boolean,
    onPointClick: ((PointData) -> Unit)?
): SpannableStringBuilder {
    val alpha = if (mal) 0.6f else 0.2f
    return applySpans(enContent, words, subIndex, points, alpha, onPointClick)
}
