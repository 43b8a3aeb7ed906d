/*
 * Wraps the LibVLC video layout so that a background set from the R.color.black resource is
 * ignored. Other backgrounds apply normally, and a color drawable's color is logged.
 */
package com.zalvelin.videoplayer.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.prefs.Logger
import org.videolan.R
import org.videolan.libvlc.util.VLCVideoLayout

class MVLCVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VLCVideoLayout(context, attrs) {

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        if (background is ColorDrawable) {
            Logger.log("setBackground: ${background.color}")
        }
    }

    override fun setBackgroundResource(resid: Int) {
        // Returning early leaves the current background in place instead of the black resource.
        if (resid == R.color.black) {
            return
        }
        super.setBackgroundResource(resid)
    }

}
