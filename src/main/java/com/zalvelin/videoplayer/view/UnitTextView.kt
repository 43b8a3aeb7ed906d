/*
 * Compound view that inflates a value label and a unit label into itself and lets layout XML size
 * each one separately; setValueAndUnit fills both texts.
 */
package com.zalvelin.videoplayer.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import videoplayer.binding.UnitTextViewBinding
import com.zalvelin.videoplayer.R
import timeutil.DensityUtil
import app.ui.getLayoutInflater

class UnitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding: UnitTextViewBinding =
        UnitTextViewBinding.inflate(context.getLayoutInflater(), this)

    init {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.UnitTextView)
        // getDimensionPixelSize already returns pixels, so sizes are applied with COMPLEX_UNIT_PX.
        // Without an attribute, the defaults are DensityUtil.dp2px(17) and DensityUtil.dp2px(12).
        val textSize: Float =
            array.getDimensionPixelSize(
                R.styleable.UnitTextView_textSize,
                DensityUtil.dp2px(17)
            ).toFloat()

        val textUnitSize: Float =
            array.getDimensionPixelSize(
                R.styleable.UnitTextView_textUnitSize,
                DensityUtil.dp2px(12)
            ).toFloat()
        // Recycled right after reading, before the values are applied to the labels.
        array.recycle()
        binding.apply {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            tvTextUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textUnitSize)
        }
    }

    fun setValueAndUnit(text: String, unit: String) {
        binding.apply {
            tvText.text = text
            tvTextUnit.text = unit
        }
    }
}
