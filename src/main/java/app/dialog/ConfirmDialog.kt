/*
 * Shows a two-button confirmation dialog with a caller-supplied title and passes each button's
 * outcome to whichever callback the caller assigned before the click. The layout is inflated in
 * onCreate, and the window is sized in onStart, so the width is recomputed each time the dialog
 * becomes visible.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import app.viewbinding.DialogVideoImportConfirmBinding

class ConfirmDialog(
    context: Context,
    private val title: String,
) : Dialog(context) {

    /**
     * Assigned only in onCreate; because it is lateinit, reading it before the dialog is created
     * throws.
     */
    private lateinit var binding: DialogVideoImportConfirmBinding

    var positiveAction: (() -> Unit)? = null

    var negativeAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogVideoImportConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = title
        binding.tvConfirm.setOnClickListener {
            // The dialog is dismissed before the callback runs, and a null callback just closes
            // the dialog.
            dismiss()
            positiveAction?.invoke()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
            negativeAction?.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let { window ->
            // 窗口宽度为屏幕宽度减去两侧边距
            val displayMetrics = DisplayMetrics()
            window.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            // The margin is 30dp in pixels; for example, a 1080 px wide screen at density 3.0
            // gives a margin of 90 and a content width of 900.
            val margin = (30 * displayMetrics.density).toInt()
            val contentWidth = width - margin * 2
            window.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            // Removing the window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawable(null)
        }
    }
}
