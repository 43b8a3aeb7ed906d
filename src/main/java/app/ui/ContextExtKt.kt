/*
 * Context helpers that check orientation, inflate layouts, flip an activity's orientation and
 * start activities by action string within the app's own package.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.LayoutInflater

fun Context.isPortrait(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Context.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Context.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this)

/**
 * JvmName stops this getter from clashing on the JVM with the getLayoutInflater() extension, which
 * has the same signature.
 */
val Context.layoutInflater: LayoutInflater @JvmName("layoutInflaterOf") get() = getLayoutInflater()

fun Activity.toggleOrientation() {
    requestedOrientation =
        if (isPortrait()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
}

fun Context.startHomeActivity(block: Intent.() -> Unit) {
    val intent = "com.zalvelin.amei.HOME"
    startInAppView(intent, block)
}

fun Context.startProductActivity(block: Intent.() -> Unit = {}) {
    val intent = "com.zalvelin.amei.PRODUCT"
    startInAppView(intent, block)
}

fun Context.startInAppView(action: String, block: Intent.() -> Unit = {}) {
    // Failures such as no matching activity are swallowed, so the call then does nothing.
    try {
        val intent = Intent(action).apply {
            // Limits resolution to this app. The block runs afterwards, so it can add extras or
            // change the package.
            setPackage(packageName)
            block()
        }
        startActivity(intent)
    } catch (e: Throwable) {
    }
}
