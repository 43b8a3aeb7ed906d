package com.zalvelin.login

import android.content.Intent
import android.view.View
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import app.user.UserSession
import com.zalvelin.amei.R
import com.zalvelin.amei.wxapi.WXEntryActivity
import com.zalvelin.common.autoservice.api.ILoginAction
import com.zalvelin.http.LocalServerRule
import com.zalvelin.login.activity.ThirdLoginActivity
import com.zalvelin.utilsmodule.bean.WechatLoginSuccessBean
import com.zalvelin.utilsmodule.event.LoginSuccessEvent
import com.zalvelin.utilsmodule.event.LogoutLoginEvent
import event.VipStatusChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.shadows.ShadowDialog
import wechatapp.WeChatApp

/** WeChat sign-in through the WeChat stand-in and the local server; logout and the logout the server forces. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val app = LocalServerRule()
    private val application get() = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Any>()

    @Subscribe fun on(e: LoginSuccessEvent) { events += e }
    @Subscribe fun on(e: LogoutLoginEvent) { events += e }
    @Subscribe fun on(e: VipStatusChangedEvent) { events += e }

    @Before fun setUp() {
        EventBus.getDefault().register(this)
        Device.installWeChat()
    }

    @After fun tearDown() = EventBus.getDefault().unregister(this)

    /** The user taps "WeChat login" before ticking the agreement, confirms it in the dialog, and WeChat answers. */
    private fun signInWithWeChat() {
        val screen = Robolectric.buildActivity(ThirdLoginActivity::class.java).setup()
        val login = screen.get()
        login.binding.btnWechatLogin.performClick()
        assertNull("no request before the agreement", shadowOf(application).nextStartedActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        val request = shadowOf(application).nextStartedActivity
        assertEquals(WeChatApp.PACKAGE, request.component!!.packageName)
        assertTrue(WeChatApp.answer(application, request))
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(application).nextStartedActivity).setup()
        Device.runUntil { login.isFinishing && events.any { it is VipStatusChangedEvent } }
        screen.destroy()
    }

    @Test
    fun wechatSignInSavesTheSessionAndGoesHome() {
        signInWithWeChat()
        val first = app.server.users.getValue(UserSession.getLoginUid())
        assertEquals(first.name, UserSession.getUsername())
        assertEquals("wechat", PreferenceStore.getString("login_type"))
        assertEquals(first.uid, (events.first { it is LoginSuccessEvent } as LoginSuccessEvent).loginSuccessBean.uid)
        val home = shadowOf(application).nextStartedActivity
        assertEquals("com.zalvelin.amei.HOME", home.action)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        ServiceLoaderUtils.loadService(ILoginAction::class.java)!!.logoutLogin(false)
        events.clear()
        signInWithWeChat()
        assertNotEquals(first.uid, UserSession.getLoginUid())
        assertEquals(2, app.server.users.size)
    }

    @Test
    fun membershipIsReadAfterLoginAndClearedByLogout() {
        val loginAction = ServiceLoaderUtils.loadService(ILoginAction::class.java)!!
        val member = app.server.register("code-a").apply { memberLevel = 1; memberExpire = System.currentTimeMillis() / 1000 + 86400 }
        loginAction.loginSuccess(WechatLoginSuccessBean(member.uid, member.name, "", "", "a", 0))
        Device.runUntil { VipStatusChangedEvent in events }
        assertTrue(UserSession.isVipMember)

        loginAction.logoutLogin(false)
        assertFalse(loginAction.isLogin())
        assertFalse(UserSession.isVipMember)
        assertEquals("", PreferenceStore.getString("login_type"))
        assertTrue(LogoutLoginEvent(member.uid) in events)

        // an account the server no longer knows: its session ends on the first call (status 2001)
        val gone = app.server.register("code-b")
        app.server.users.remove(gone.uid)
        loginAction.loginSuccess(WechatLoginSuccessBean(gone.uid, gone.name, "", "", "b", 0))
        Device.runUntil { LogoutLoginEvent(gone.uid) in events }
        assertFalse(UserSession.isLoggedIn())
    }
}
