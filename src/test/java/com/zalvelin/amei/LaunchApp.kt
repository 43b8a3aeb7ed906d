package com.zalvelin.amei

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Not a regular test (its name doesn't match Surefire's includes): starts the app under Robolectric
 * and saves what it shows. Run: mvn test -Dtest=LaunchApp
 * It starts the manifest's LAUNCHER activity (the start screen, which opens with the agreement
 * dialog on a first start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val server = stubserver.AppServer().start() // the app's servers, on this machine
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        // the first start opens with the agreement dialog over the start screen
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        val root: View = if (dialog?.isShowing == true) dialog.window!!.decorView else activity.window.decorView
        val name = cls.name
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("screenshot", "target/screenshots/launch.png")).absoluteFile
        out.parentFile!!.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of $name: $out")
        server.stop()
    }
}
