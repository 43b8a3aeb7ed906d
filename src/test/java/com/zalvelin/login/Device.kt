package com.zalvelin.login

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import wechatapp.WeChatApp

/** The other apps on the device and the passing of time, for the sign-in and payment tests. */
object Device {
    /**
     * WeChat is installed: signed as the WeChat SDK expects it (the SDK holds WeChat's certificate),
     * and naming the activity that takes payments, which the SDK reads from WeChat's meta-data.
     */
    fun installWeChat() {
        val sdk = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
        sdk.isAccessible = true
        val meta = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity") }
        install(WeChatApp.PACKAGE, meta, Signature(sdk.get(null) as String))
    }

    fun installAlipay() = install("com.eg.android.AlipayGphone", Bundle())

    private fun install(name: String, meta: Bundle, vararg signed: Signature) =
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = name
            signatures = arrayOf(*signed)
            applicationInfo = ApplicationInfo().apply { packageName = name; metaData = meta }
        })

    /** Lets the main thread run, 100 ms of app time per step, while requests are answered, until [done]. */
    fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue("timed out", done())
    }
}
