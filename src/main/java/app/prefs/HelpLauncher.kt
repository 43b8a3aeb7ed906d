package app.prefs

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens help and download pages outside the app. */
object HelpLauncher {
    /** Opens url in the device's browser. */
    fun openBrowser(context: Context, url: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
