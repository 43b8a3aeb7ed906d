/*
 * Shows short toasts through one shared Toast reference: the first call builds it with makeText,
 * and later calls cancel the current toast and build a new one around the same view, so the text
 * view that makeText created keeps being used.
 */
package app.prefs

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import app.base2.AppContext

object ToastUtils {
    val instance: ToastUtils get() = this
    private var toast: Toast? = null
    private var view: View? = null
    val windowManager by lazy { createWindowManager() }
    private val removeViewRunnable = Runnable { removeToastView() }

    private fun removeToastView() {
        windowManager.removeView(view)
        view = null
    }

    private fun createWindowManager(): WindowManager {
        return AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun showToast(text: String) {
        // Blank text is ignored and leaves any showing toast untouched.
        if (text.isBlank()) {
            return
        }
        toast?.let {
            val view = it.view
            it.cancel()
            toast = Toast(AppContext.getApplication()).apply {
                this.view = view
                duration = Toast.LENGTH_SHORT
                setText(text)
            }
        } ?: run {
            toast = Toast.makeText(AppContext.getApplication(), text, Toast.LENGTH_SHORT)
        }
        toast?.show()
    }
}
