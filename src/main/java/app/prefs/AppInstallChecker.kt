package app.prefs

import android.content.pm.PackageManager
import app.base2.AppContext

/** Whether another app (WeChat, Alipay, the cloud drive, a browser) is installed on the device. */
object AppInstallChecker {
    val instance: AppInstallChecker get() = this

    fun isInstalled(packageName: String): Boolean = try {
        AppContext.getApplication().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun isWechatInstalled(): Boolean = isInstalled("com.tencent.mm")

    fun isAlipayInstalled(): Boolean = isInstalled("com.eg.android.AlipayGphone")
}
