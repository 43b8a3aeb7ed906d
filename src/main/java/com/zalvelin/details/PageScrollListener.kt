/*
 * Forwards ViewPager2 page-scroll progress to the activity's indicator handler. When no indicator
 * view was given, the callback does nothing.
 */
package com.zalvelin.details

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2

class PageScrollListener(val view: ImageView?, val activity: MVideoPlayerActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        view?.let { activity.onIndicatorScrolled(it, position, positionOffset) }
    }
}
