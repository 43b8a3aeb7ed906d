/*
 * Drives the VIP purchase flow under Robolectric. Each test opens PrePayActivity, waits for its
 * two price rows and its membership request from the local server, then taps through platform,
 * product, agreement and pay. The payment screen is built from the intent the page queued, and
 * WeChat's answer comes back by building WXPayEntryActivity from the intent the WeChat side
 * started. Assertions read the server's recorded calls and orders, the queued activity starts and
 * the UserSession VIP flag. An unpaid answer must not lead to any further member_info request for
 * twelve seconds of app time.
 */
package com.zalvelin.pay2

import android.content.Intent
import android.os.SystemClock
import app.prefs.PreferenceStore
import app.user.UserSession
import com.zalvelin.amei.wxapi.WXPayEntryActivity
import com.zalvelin.http.LocalServerRule
import com.zalvelin.http.bean.PayPageConfBean
import com.zalvelin.login.Device
import stubserver.AppServer
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wechatapp.WeChatApp

/** Buying VIP on the VIP page: an order on the local server, paid (or not) through the billing stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * Its server records the calls and orders that every assertion below reads.
     */
    @get:Rule val app = LocalServerRule()
    private val application get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the "buyer" account is registered on first access, which setUp makes. Each test
     * gets a fresh test instance and so a new registration.
     */
    private val user by lazy { app.server.register("buyer") }

    /**
     * The uid is stored and both pay apps are marked installed before any page opens, so the page
     * starts as that user with both platforms available.
     */
    @Before fun setUp() {
        PreferenceStore.putString("login_uid", user.uid)
        Device.installWeChat()
        Device.installAlipay()
    }

    /** Opens the VIP page and waits for its products. */
    private fun openVipPage(): PrePayActivity {
        val page = Robolectric.buildActivity(PrePayActivity::class.java).setup().visible().get()
        // Waiting for both the two adapter rows and the first member_info request means the
        // baselines taken later by memberInfoCalls already include that first request.
        Device.runUntil { page.binding.priceRecycler.adapter!!.itemCount == 2 && app.server.calls.any { it.path == "/user/member_info" } }
        return page
    }

    /** The payment screen the page opened, started as the app would. */
    private fun startPayLauncher() = Robolectric.buildActivity(CNPayLauncher::class.java, nextStarted()).setup().get()

    /**
     * Removes the intent from the shadow application's queue, unlike peekNextStartedActivity, so
     * each call sees the start after the previous one.
     */
    private fun nextStarted() = shadowOf(application).nextStartedActivity

    private fun memberInfoCalls() = app.server.calls.count { it.path == "/user/member_info" }

    /** After an unpaid answer nothing asks the server for the membership (no poll) for [seconds] of app time. */
    private fun assertNoPoll(before: Int, seconds: Int = 12) {
        // Example: at uptime 5000 ms with the default 12 seconds, end is 17000, and looping until
        // app time reaches it lets any poll scheduled within that window fire before the count is
        // compared.
        val end = SystemClock.uptimeMillis() + seconds * 1000
        Device.runUntil { SystemClock.uptimeMillis() >= end }
        assertEquals(before, memberInfoCalls())
        assertFalse(UserSession.isVipMember)
    }

    @Test
    fun alipayPurchaseLeftUnpaidKeepsTheUserOutOfVip() {
        val page = openVipPage()
        // Opens the platform dialog; the fragment lookup below waits until it is attached under
        // its tag.
        page.binding.platformArea.performClick()
        Device.runUntil { page.supportFragmentManager.findFragmentByTag("PlatformSelectDialog") != null }
        val platforms = page.supportFragmentManager.findFragmentByTag("PlatformSelectDialog") as PlatformSelectDialog
        platforms.binding.llPlatformAlipay.performClick()
        // The dialog is dismissed here by the test, and the label check below confirms the choice
        // reached the page.
        platforms.dismiss()
        Device.runUntil { page.binding.payPlatformText.text == "支付宝支付" }
        // Row 0 is the product later expected as "month" on the created order.
        page.binding.priceRecycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        page.binding.agreementText.performClick()
        page.binding.payArea.performClick()
        // Waits for the order request to /alipay/app and for a queued start. Peeking leaves the
        // intent in the queue for startPayLauncher.
        Device.runUntil { app.server.calls.any { it.path == "/alipay/app" } && shadowOf(application).peekNextStartedActivity() != null }

        // Taken before the payment screen runs, so any poll it causes would raise the count above
        // this baseline.
        val before = memberInfoCalls()
        val launcher = startPayLauncher()
        Device.runUntil { launcher.isFinishing }
        // single() fails unless exactly one order was created; it must still be unpaid.
        val order = app.server.orders.values.single()
        assertEquals("month", order["product_id"])
        assertEquals(false, order["paid"])
        assertNoPoll(before)
        // No further screen, such as the pay-done dialog, may have been started.
        assertNull(nextStarted())
    }

    @Test
    fun payWithTheServerUnreachableLeavesThePageUp() {
        val page = openVipPage()
        val crashes = mutableListOf<Throwable>()
        // The previous handler is kept and restored in the finally block, so collecting crashes
        // does not carry over into other tests.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions from any thread are collected here instead of ending the run, so the
        // assertion below can list them.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val url = app.server.url
            app.server.stop()
            // Points the app's server setting at the stopped server's address, so the pay tap's
            // request fails to connect.
            System.setProperty(AppServer.SETTING, url) // nothing listens there now
            page.binding.agreementText.performClick()
            page.binding.payArea.performClick()
            // Three seconds of app time give the failed request time to finish and report back
            // before the checks.
            val end = SystemClock.uptimeMillis() + 3000
            Device.runUntil { SystemClock.uptimeMillis() >= end }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Comparing with an empty list makes a failure print the collected throwables.
        assertEquals(emptyList<Throwable>(), crashes)
        assertFalse(page.isFinishing)
        assertNull(nextStarted())
    }

    /** Taps pay for the product in [row] and opens the payment screen; returns it and the request WeChat got. */
    private fun payWithWeChat(page: PrePayActivity, row: Int): Pair<CNPayLauncher, Intent> {
        // The caller must already have tapped the agreement. No platform is picked here, so the
        // package assertion checks that the page's own choice sends the request to WeChat.
        page.binding.priceRecycler.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        page.binding.payArea.performClick()
        // Peek, not pop: the queued intent is the one startPayLauncher consumes next.
        Device.runUntil { shadowOf(application).peekNextStartedActivity() != null }
        val launcher = startPayLauncher()
        // After the payment screen has been set up, the next queued start is its request to
        // WeChat.
        val request = nextStarted()
        assertEquals(WeChatApp.PACKAGE, request.component!!.packageName)
        return launcher to request
    }

    @Test
    fun wechatPurchaseIsUnpaidUntilTheTestPaysThenVipAfterThePoll() {
        val page = openVipPage()
        page.binding.agreementText.performClick()

        // First round: row 0 is answered without payment.
        val (launcher, unpaid) = payWithWeChat(page, 0)
        val before = memberInfoCalls()
        // WeChatApp.answer must report that it answered; its reply is then delivered by building
        // WXPayEntryActivity from the intent it started.
        assertTrue(WeChatApp.answer(application, unpaid))
        Robolectric.buildActivity(WXPayEntryActivity::class.java, nextStarted()).setup()
        Device.runUntil { launcher.isFinishing }
        // The unpaid answer must not be followed by any member_info poll.
        assertNoPoll(before)

        // paid: the server extends the membership, and WeChat answers success (the stand-in never does)
        val (_, request) = payWithWeChat(page, 1)
        // The membership is set on the server before the success reply, so the poll that follows
        // finds the user as a member.
        user.memberLevel = 1
        // Example: the expiry is now in seconds plus 365 × 86400 = 31,536,000 seconds, one year
        // ahead.
        user.memberExpire = System.currentTimeMillis() / 1000 + 365 * 86400
        WeChatApp.reply(application, request, PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        Robolectric.buildActivity(WXPayEntryActivity::class.java, nextStarted()).setup()

        // Waits until the next queued start is PayDoneDialogActivity, which the successful payment
        // opens.
        Device.runUntil { shadowOf(application).peekNextStartedActivity()?.component?.className == PayDoneDialogActivity::class.java.name }
        // The dialog's priceInfo extra carries the product just paid for; row 1 is expected to be
        // "year".
        val done = nextStarted().getSerializableExtra("priceInfo") as PayPageConfBean.PriceInfo
        assertEquals("year", done.id)
        // Both rounds created orders; the product ids are sorted because map value order is not
        // fixed.
        assertEquals(listOf("month", "year"), app.server.orders.values.map { it["product_id"] }.sortedBy { it.toString() })
        assertTrue(UserSession.isVipMember)
    }

    @Test
    fun lifetimeVipCannotBuyAgain() {
        // Set before the page opens, so the page sees the user with VIP status 2.
        UserSession.setVipStatus(2)
        val page = openVipPage()
        page.binding.agreementText.performClick()
        page.binding.payArea.performClick()
        // The toast is checked right after the tap, with no looping in between.
        assertEquals("您已是终身会员，无需重复购买", ShadowToast.getTextOfLatestToast())
        Device.runUntil { true }
        // The lifetime member's pay tap must not create any order on the server.
        assertTrue(app.server.calls.none { it.path == "/order/create" })
    }
}
