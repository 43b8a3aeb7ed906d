package com.zalvelin.amei

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dialog2.AgreementDialog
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
 * It starts the manifest's LAUNCHER activity; while no activity is declared yet it shows the
 * agreement dialog that the start screen opens with, on a plain activity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val server = stubserver.AppServer().start() // the app's servers, on this machine
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val root: View
        val name: String
        if (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
            ShadowLooper.idleMainLooper()
            val dialog: Dialog? = ShadowDialog.getLatestDialog()
            root = if (dialog?.isShowing == true) dialog.window!!.decorView else activity.window.decorView
            name = cls.name
        } else {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
            val dialog = AgreementDialog(activity, "《用户协议》与《隐私声明》", "请阅读并同意用户协议与隐私声明。", "不同意", "同意并继续", {}, {})
            dialog.show()
            ShadowLooper.idleMainLooper()
            root = dialog.window!!.decorView
            name = AgreementDialog::class.java.name
        }
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("screenshot", "target/screenshots/launch.png")).absoluteFile
        out.parentFile!!.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of $name: $out")
        server.stop()
    }
}
