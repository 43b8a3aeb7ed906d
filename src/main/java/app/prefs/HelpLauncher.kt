package app.prefs

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.services.ServiceLoaderUtils
import com.zalvelin.common.autoservice.api.IWebViewService

/**
 * Opens help and download pages outside the app. The help pages (collections, guides) are made
 * for the help app, a browser ([HELP_APP]); without it they open in the in-app web view.
 */
object HelpLauncher {
    const val HELP_APP = "com.xunlei.browser"

    /** Opens url in the device's browser. */
    fun openBrowser(context: Context, url: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun isHelpAppInstalled(context: Context): Boolean = AppInstallChecker.isInstalled(HELP_APP)

    /** Opens url in the help app. */
    fun openHelpPage(context: Context, url: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(HELP_APP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens url in the app's own web view. */
    fun openWebHelp(context: Context, url: String) {
        (ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService)
            .startWebViewActivity(context, true, url, "")
    }
}
