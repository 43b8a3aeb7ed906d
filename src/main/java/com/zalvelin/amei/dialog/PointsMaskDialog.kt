/*
 * Shows a knowledge-point card for one subtitle word in its own full-screen window, added through
 * WindowManager above the activity's window. show builds a PointsMaskWindow, sizes the window to
 * the display's real size and passes it the point data. The view's close path calls back into
 * dismiss. The instance observes the activity lifecycle, so destroying the activity removes a
 * window that is still open.
 */
package com.zalvelin.amei.dialog

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.isLandscape
import com.zalvelin.amei.activity.DisplayCutoutHelper
import com.zalvelin.details.parser.VideoPointsData
import kotlin.math.roundToInt

/**
 * 知识点遮罩
 */
class PointsMaskDialog(
    val context: FragmentActivity,
    val textViewRect: Rect,
    val sourceContent: String,
    val selectedCancel: () -> Unit
) : DefaultLifecycleObserver {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Non-null only while a mask window is attached; dismiss uses it as its guard.
     */
    private var maskView: View? = null

    init {
        context.lifecycle.addObserver(this)
    }

    fun show(data: VideoPointsData.PointData) {
        val mask = PointsMaskWindow(context)
        val isLandscape = context.isLandscape()
        if (isLandscape) {
            // In landscape each side gets a quarter of the screen width, so the card stays in the
            // middle half. For example, 2400 px wide gives width 1200 and padding 600 per side.
            val width = context.resources.displayMetrics.widthPixels * 0.5f
            val padding = (width / 2).roundToInt()
            mask.setPadding(padding, mask.paddingTop, padding, mask.paddingBottom)
        }
        mask.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            dismissCallback = {
                this@PointsMaskDialog.dismiss()
            }

        }

        val point = Point()
        // The real size includes the system bar areas, so the window spans the whole display and
        // not only the app area.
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
            // FLAG_LAYOUT_IN_SCREEN and FLAG_LAYOUT_NO_LIMITS let the window lay out over the
            // system bars. FLAG_NOT_TOUCH_MODAL sends touches outside the window's bounds to
            // windows behind it.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        }
        windowManager.addView(mask, params)
        // Data is bound after the view is added; the positioning inside display waits for a posted
        // layout pass.
        mask.display(sourceContent, data, textViewRect)
        this.maskView = mask
        context.lifecycle.addObserver(this)
    }

    fun dismiss() {
        val view = maskView ?: return
        maskView = null
        context.lifecycle.removeObserver(this)
        // removeViewImmediate throws if the view is not attached; runCatching swallows that, so
        // selectedCancel still runs.
        runCatching {
            // maskView is cleared first, so a second dismiss, such as a tap followed by activity
            // destruction, returns early and selectedCancel is invoked only once.
            windowManager.removeViewImmediate(view)
        }
        selectedCancel.invoke()
    }


    /**
     * Activity destruction removes a mask that is still open, so the window does not outlive its
     * activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
        super.onDestroy(owner)
    }
}
