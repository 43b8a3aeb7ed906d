/*
 * Shows an install prompt whose confirm button opens a download page in the browser when the
 * checked package is not installed, then closes the dialog. The binding is inflated at
 * construction, so its views exist before onCreate attaches them.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import app.prefs.AppInstallChecker
import app.prefs.HelpLauncher
import app.viewbinding.DialogInstallXlBinding

/**
 * 迅雷安装提示：点击确认时若未安装迅雷浏览器，则在浏览器中打开迅雷下载页。
 */
class DownloadPromptDialog(context: Context) : Dialog(context) {

    private val binding = DialogInstallXlBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Touches outside the dialog no longer close it, so the confirm button is the intended way
        // out.
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The transparent background combined with full width lets the layout draw its own visible
        // card across the screen.
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        binding.confirm.setOnClickListener {
            if (!AppInstallChecker.isInstalled("com.xunlei.browser")) {
                HelpLauncher.openBrowser(context, "https://x.xunlei.com/")
            }
            // The dialog is dismissed whether or not the page was opened.
            dismiss()
        }
    }
}
