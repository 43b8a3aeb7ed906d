/*
 * Checks UserInfoRepo.getUserMemberInfo. For a signed-in user, the member info goes to the block
 * and its card number and register time are stored in UserSession. When the server no longer knows
 * the user, the session is cleared, one LogoutEvent is posted and no error message is given. With
 * no user signed in, the call returns null and the server gets no request.
 */
package com.zalvelin.http.repo

import app.prefs.PreferenceStore
import app.user.UserSession
import com.zalvelin.http.bean.UserMemberBean
import com.zalvelin.http.LocalServerRule
import event.LogoutEvent
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The member info of the signed-in user is stored; status 2001 from the server ends the session. */
@RunWith(RobolectricTestRunner::class)
class UserInfoRepoTest {
    @get:Rule val app = LocalServerRule()
    private val server get() = app.server
    /**
     * Counts LogoutEvents. The test registers on the EventBus before each test and unregisters
     * after, so events from other tests are not counted.
     */
    private var logouts = 0

    @Subscribe fun onLogout(e: LogoutEvent) { logouts++ }

    @Before fun setUp() { EventBus.getDefault().register(this) }
    @After fun tearDown() { EventBus.getDefault().unregister(this) }

    @Test
    fun memberInfoIsStoredAndAnUnknownUserIsLoggedOut() = runBlocking {
        val user = server.register("code-1")
        PreferenceStore.putString("login_uid", user.uid)
        var bean: UserMemberBean? = null
        UserInfoRepo.getUserMemberInfo(this, block = { bean = it })!!.join()
        assertEquals(user.cardNo, bean!!.userCardNo)
        assertEquals(user.registerTime, UserSession.getRegisterTime())
        assertEquals(user.cardNo, UserSession.getUserCardNo())

        server.users.remove(user.uid)
        var message: String? = null
        UserInfoRepo.getUserMemberInfo(this, errorMsgBlock = { message = it })!!.join()
        assertFalse(UserSession.isLoggedIn())
        assertEquals(1, logouts)
        // The forced logout is handled without passing an error text to errorMsgBlock.
        assertNull(message)
    }

    @Test
    fun loggedOutUserMakesNoCall() {
        UserSession.clearLoginState()
        // The null return means no job was started for a logged-out user.
        assertNull(UserInfoRepo.getUserMemberInfo())
        assertTrue(server.calls.isEmpty())
    }
}
