/*
 * Builds a plain View whose background is a red oval GradientDrawable. It takes the caller's id
 * and layout params so it can be added to a parent and found again by that id.
 */
package app.base2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

/**
 * 生成圆形红点View
 */

object RedDotFactory {
    fun createRedDot(
        context: Context,
        id: Int,
        layoutParams: ViewGroup.LayoutParams
    ): View {
        val red = View(context)
        red.id = id

        val shape = GradientDrawable().apply {
            this.shape = GradientDrawable.OVAL
            // The oval stretches to whatever bounds the layout params give, so the dot is a circle
            // only when width and height are equal.
            this.color = ColorStateList.valueOf(Color.parseColor("#FF0000"))
        }
        red.background = shape
        red.layoutParams = layoutParams

        return red
    }
}
