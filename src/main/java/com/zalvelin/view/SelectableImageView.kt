/*
 * An image view that builds a StateListDrawable from two attributes, so the image switches between
 * the normal and the selected source as isSelected changes.
 */
package com.zalvelin.view

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zalvelin.common.R

class SelectableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(
    context, attrs
) {

    init {
        var arr = context.obtainStyledAttributes(attrs, R.styleable.SelectableImageView, 0, 0)

        val nv = arr.getDrawable(R.styleable.SelectableImageView_srcCompat)
        val sv = arr.getDrawable(R.styleable.SelectableImageView_selectSrcCompat)
        val drawable = StateListDrawable()

        // The selected entry must be added first, because StateListDrawable picks the first
        // matching entry and the empty state set below matches every state.
        sv?.let {
            drawable.addState(intArrayOf(android.R.attr.state_selected), it)
        }
        nv?.let {
            drawable.addState(intArrayOf(), it)
        }
        // If neither attribute is set, an empty StateListDrawable is installed and no image shows.
        setImageDrawable(drawable)

        arr.recycle()
    }

}
