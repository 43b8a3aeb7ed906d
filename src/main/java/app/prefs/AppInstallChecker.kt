package app.prefs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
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

    /** Opens the app store's page of packageName (the store rating); without a store, says so. */
    fun openAppStore(packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            AppContext.getApplication().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast("未找到应用市场")
        }
    }
}
