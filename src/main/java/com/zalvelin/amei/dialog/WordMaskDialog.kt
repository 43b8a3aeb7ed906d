/*
 * Shows a WordMaskWindow for one selected word in its own full-screen window, added through
 * WindowManager, using the tap details held in bean. show creates the view, sizes the window to
 * the display's real size, and passes the view the bean and then the word. The view's close
 * callback leads back into dismiss. Observing the activity lifecycle makes its destruction remove
 * a window that is still open.
 */
package com.zalvelin.amei.dialog

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.isLandscape
import com.zalvelin.amei.activity.DisplayCutoutHelper
import com.zalvelin.view.WordTextClickBean
import kotlin.math.roundToInt

/**
 * 遮罩
 */
class WordMaskDialog(
    val context: AppCompatActivity,
    val bean: WordTextClickBean,
    val selectedCancel: () -> Unit
) : DefaultLifecycleObserver {


    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Set only while a mask window is attached; dismiss clears it before anything else.
     */
    private var maskView: View? = null

    init {
        context.lifecycle.addObserver(this)
    }

    fun show(word: String) {
        val mask = WordMaskWindow(context)
        val isLandscape = context.isLandscape()
        if (isLandscape) {
            // Each side is padded by a quarter of the screen width. For example, 1920 px wide
            // gives width 960 and padding 480, leaving the middle 960 px for the content.
            val width = context.resources.displayMetrics.widthPixels * 0.5f
            val padding = (width / 2).roundToInt()
            mask.setPadding(padding, mask.paddingTop, padding, mask.paddingBottom)
        }
        mask.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            dismissCallback = {
                this@WordMaskDialog.dismiss()
            }
        }

        val point = Point()
        // The real display size covers the system bar areas too, so the mask fills the entire
        // screen.
        windowManager.defaultDisplay.getRealSize(point)

        val params = WindowManager.LayoutParams().apply {
            if (isLandscape) {
                gravity = Gravity.CENTER
            } else {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            width = point.x
            height = point.y

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutoutHelper.setLayoutInDisplayCutoutMode(
                    this,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                )
            }
            format = PixelFormat.RGBA_8888
            // The layout flags let the window extend over the system bars; NOT_TOUCH_MODAL passes
            // touches outside its bounds to the windows behind it.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        }
        windowManager.addView(mask, params)
        // The bean is set before showWord, which takes its text rect from the same bean.
        mask.setBean(bean)
        mask.showWord(word, bean.textViewRect)
        this.maskView = mask
        context.lifecycle.addObserver(this)
    }

    fun dismiss() {
        val view = maskView ?: return
        maskView = null
        context.lifecycle.removeObserver(this)
        // Removal can throw when the window is already gone; runCatching swallows it so the caller
        // is still notified.
        runCatching {
            // maskView is cleared first, so a second dismiss, such as a tap followed by activity
            // destruction, returns early and selectedCancel is invoked only once.
            windowManager.removeViewImmediate(view)
        }
        selectedCancel.invoke()
    }


    /**
     * Removes a mask that is still showing when the activity is destroyed, and notifies
     * selectedCancel through dismiss.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
        super.onDestroy(owner)
    }
}
