package com.baidu.netdisk.utils

import android.app.Activity
import android.annotation.SuppressLint

object CalculationUtil {
    /** The status bar's height in pixels, from the system's dimension; 0 when it has none. */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
