/*
 * Shows a loading dialog with an animated GIF, sized the same way as the confirmation dialog. The
 * layout and animation are set once in onCreate, and the width is set in onStart as the screen
 * width minus 30dp on each side. Nothing here dismisses the dialog, so closing it is left to the
 * caller.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import app.image2.loadGif
import app.viewbinding.DialogVideoImportingBinding
import com.zalvelin.amei.vimport.R

class LoadingDialog(
    context: Context,
) : Dialog(context) {

    private lateinit var binding: DialogVideoImportingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogVideoImportingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The GIF is loaded once at creation, not on each onStart.
        binding.ivLoading.loadGif(R.drawable.video_import_loading)
    }

    override fun onStart() {
        super.onStart()
        window?.let { window ->
            // 窗口宽度为屏幕宽度减去两侧边距
            val displayMetrics = DisplayMetrics()
            window.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            // For example, a 720 px wide screen at density 2.0 gives a margin of 60 and a window
            // width of 600.
            val margin = (30 * displayMetrics.density).toInt()
            val contentWidth = width - margin * 2
            window.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            // Clearing the window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(null)
        }
    }
}
