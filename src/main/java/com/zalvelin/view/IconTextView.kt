/*
 * A horizontal row, centred vertically, that inflates a layout holding a text view, a leading icon
 * and a trailing arrow icon, and can add a red dot on request. The init block reads the XML
 * attributes once and sends them through the same setters that callers use later, so the three
 * views must be bound before any setter runs. The red-dot state is kept in redPointShowing and
 * iconViewId: setRedPointVisible updates both, and redPointIsShowing reports the first.
 */
package com.zalvelin.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.zalvelin.common.R
import timeutil.DensityUtil
import app.base2.RedDotFactory

class IconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = R.style.DefIconTextView,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {


    // R.id.text1
    lateinit var textView: AppCompatTextView

    // R.id.icon1
    private lateinit var icon: AppCompatImageView

    // R.id.icon2
    private lateinit var arrowIcon: AppCompatImageView

    /**
     *  [redPointIsShowing] [setRedPointVisible] 控制是否显示红点控件
     */
    private var redPointShowing = false

    /**
     * Id of the most recently created red dot, null until the first show. Hiding keeps the id, so
     * a later show finds no view under it and creates a new dot with a new id.
     */
    private var iconViewId: Int? = null


    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.view_icon_text_view, this)

        // These lookups only work after the inflate above, and the !! throws if the layout lacks
        // any of the three ids.
        textView = this.findViewById<AppCompatTextView>(android.R.id.text1)!!
        icon = this.findViewById<AppCompatImageView>(android.R.id.icon1)!!
        arrowIcon = this.findViewById<AppCompatImageView>(android.R.id.icon2)!!


        // Values come from the tag first, then from the DefIconTextView style; the constructor's
        // defStyleAttr and defStyleRes are not passed here.
        val arr =
            context.obtainStyledAttributes(attrs, R.styleable.IconTextView, 0, R.style.DefIconTextView)
        setText(arr.getString(R.styleable.IconTextView_android_text))

        // A default of 0 means no colour was given, and setTextColor ignores 0, so the layout's
        // own text colour stays; an explicit fully transparent colour is ignored the same way.
        setTextColor(
            arr.getColor(
                R.styleable.IconTextView_android_textColor,
                0))

        // The fallback is 15dp converted to pixels (30px at density 2), passed as PX so it is not
        // scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
            arr.getDimensionPixelSize(R.styleable.IconTextView_android_textSize, DensityUtil.dp2px(15))
                .toFloat())

        setIcon(arr.getDrawable(R.styleable.IconTextView_android_icon))
        setArrowIcon(arr.getDrawable(R.styleable.IconTextView_arrowIcon))
        // This runs after setArrowIcon and defaults to true, so a missing arrowIcon drawable still
        // leaves the arrow view VISIBLE unless showArrowIcon is false.
        setArrowIconShown(arr.getBoolean(R.styleable.IconTextView_showArrowIcon, true))

        arr.recycle()


    }

    private fun setArrowIcon(drawable: Drawable?) {
        // A null drawable hides the view with GONE, so it takes no space in the row; otherwise the
        // drawable is set and the view is shown.
        if (drawable == null) {
            arrowIcon.visibility = View.GONE
            return
        } else {
            arrowIcon.setImageDrawable(drawable)
            arrowIcon.visibility = View.VISIBLE
        }
    }

    private fun setIcon(drawable: Drawable?) {
        if (drawable == null) {
            icon.visibility = View.GONE
            return
        } else {
            icon.setImageDrawable(drawable)
            icon.visibility = View.VISIBLE
        }
    }

    private fun setText(str: String?) {
        textView.text = str
    }

    private fun setTextColor(@ColorInt color: Int) {
        // 0 is treated as "not set" and leaves the current colour in place.
        if (color == 0) {
            return
        }
        textView.setTextColor(color)
    }

    fun setTextSize(unit: Int, size: Float) {
        textView.setTextSize(unit, size)
    }

    /**
     * Only changes visibility; the drawable set earlier is kept.
     */
    fun setArrowIconShown(show: Boolean) {
        arrowIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setRedPointVisible(show: Boolean) {
        if (!show) {
            // Hiding removes the dot found under the remembered id; redPointShowing is cleared
            // only if that view is still a descendant.
            iconViewId?.let {
                findViewById<View?>(it)?.let { view ->
                    removeView(view)
                    redPointShowing = false
                }
            }
            return
        }
        // A show while a dot is already present does nothing; otherwise it creates a fresh 6dp dot
        // with a new id and inserts it at child index 2, so the layout must already hold at least
        // two children; only the latest id is remembered for removal.
        if (iconViewId?.let { findViewById<View?>(it) } != null) {
            return
        }
        iconViewId = View.generateViewId()
        // A 6dp square with a 7dp start margin; wrapping the MarginLayoutParams copies its size
        // and margins into LinearLayout params.
        RedDotFactory.createRedDot(context, iconViewId!!, LayoutParams(
            MarginLayoutParams(DensityUtil.dp2px(6), DensityUtil.dp2px(6)).apply {
                marginStart = DensityUtil.dp2px(7)
            }
        )).apply {
            // Index 2 places the dot after the first two children of the inflated layout.
            addView(this, 2)
            redPointShowing = true
        }
    }

    val redPointIsShowing: Boolean
        get() = redPointShowing
}
