/*
 * A title bar that inflates a layout with a back icon, a title and a subtitle, and exposes those
 * views directly. The init block applies the XML attributes once through the same setters that
 * callers can use later. The back icon's click handling is left to setOnBackClick.
 */
package com.zalvelin.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.getLayoutInflater
import com.zalvelin.common.R

class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    lateinit var backIcon: ImageView
    lateinit var titleView: TextView
    lateinit var subTitleView: TextView

    init {

        context.getLayoutInflater().inflate(R.layout.common_view_topbar, this)
        backIcon = findViewById<ImageView>(R.id.iv_back)!!
        titleView = findViewById<TextView>(R.id.tv_title)!!
        subTitleView = findViewById<TextView>(R.id.tv_sub_title)!!

        // When built from code with no attributes, nothing below runs, so the icon, texts and
        // colours stay as the layout defines them.
        attrs?.let {
            with(context.obtainStyledAttributes(attrs, R.styleable.TopBarView)) {

                val title = getString(R.styleable.TopBarView_title)

                // A missing title becomes an empty string.
                setTitle(title.orEmpty())

                setSubTitle(getString(R.styleable.TopBarView_subTitle).orEmpty())

                // The default is the layout's current colour, so an absent attribute keeps it
                // unchanged.
                titleView.setTextColor(
                    getColor(
                        R.styleable.TopBarView_titleTextColor,
                        titleView.textColors.defaultColor,
                    ),
                )

                subTitleView.setTextColor(
                    getColor(
                        R.styleable.TopBarView_subTitleTextColor,
                        subTitleView.textColors.defaultColor,
                    ),
                )

                val hideIcon = getBoolean(R.styleable.TopBarView_hideBackIcon, false)
                backIcon.isVisible = !hideIcon
                // Falls back to icon_back_white when no icon attribute is given.
                val iconRes = getResourceId(R.styleable.TopBarView_icon, R.drawable.icon_back_white)
                backIcon.setImageResource(iconRes)
                // Recycling happens only after every attribute has been read.
                recycle()
            }
        }
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        backIcon.setImageResource(iconRes)
    }

    fun setOnBackClick(click: OnClickListener) {
        backIcon.setOnClickListener(click)
    }

    fun setSubTitle(subTitle: String) {
        // An empty subtitle hides the view, so in init a missing subTitle attribute, turned into
        // "" by orEmpty, hides it.
        subTitleView.isVisible = subTitle.isNotEmpty()
        subTitleView.text = subTitle
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }
}
