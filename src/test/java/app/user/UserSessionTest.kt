/*
 * Each test writes login state through PreferenceStore and UserSession, then checks the derived
 * flags. setUp re-inits the store and fixes the session length, so the day counts below decide
 * each outcome.
 */
package app.user

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.prefs.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that decide who is logged in, VIP, in the free period, or due for the login prompt. */
@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    /**
     * Epoch seconds, read again on each use, so registration times are set relative to the clock
     * at the moment of the call.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication())
        // 259200 seconds is three days: a user registered 2 days ago (172800 s) is inside it, and
        // one registered 4 days ago (345600 s) is past it.
        UserSession.sessionValidSeconds = 259200L
    }

    private fun logIn(registeredSecondsAgo: Long) {
        PreferenceStore.put("login_uid", "1001")
        UserSession.setRegisterTime(now - registeredSecondsAgo)
    }

    @Test
    fun loggedOutUserIsNeitherVipNorPrompted() {
        UserSession.clearLoginState()
        assertFalse(UserSession.isLoggedIn())
        assertEquals("0", UserSession.getLoginUid())
        assertFalse(UserSession.isVipMember)
        assertFalse(UserSession.isLoginPromptDue(ignoreSessionTime = true))
        assertFalse(UserSession.isFreeUseEligible())
    }

    @Test
    fun freePeriodEndsAfterThreeDays() {
        logIn(registeredSecondsAgo = 2 * 86400)
        assertTrue(UserSession.isSessionValid())
        assertTrue(UserSession.isFreeUseEligible())
        assertFalse(UserSession.isLoginPromptDue())

        logIn(registeredSecondsAgo = 4 * 86400)
        assertFalse(UserSession.isSessionValid())
        assertFalse(UserSession.isFreeUseEligible())
        assertTrue(UserSession.isLoginPromptDue())
    }

    @Test
    fun vipStatusOneOrTwoCountsAndEndsThePrompt() {
        logIn(registeredSecondsAgo = 4 * 86400)
        // Status 2 makes the user VIP, and that ends the prompt even though the four-day-old
        // registration is past the session length.
        UserSession.setVipStatus(2)
        assertTrue(UserSession.isVipMember)
        assertEquals(2, UserSession.getVipLevel())
        assertFalse(UserSession.isLoginPromptDue())

        // 3 is outside the one-or-two statuses that count, so VIP goes away.
        UserSession.setVipStatus(3)
        assertFalse(UserSession.isVipMember)
    }

    @Test
    fun usersRegisteredBeforeTheCutoffAreNeverPrompted() {
        PreferenceStore.put("login_uid", "1001")
        // One second before the cutoff, so the registration falls just on the early side of it.
        UserSession.setRegisterTime(1775750400L - 1)
        assertTrue(UserSession.isRegisteredBeforeCutoff())
        assertFalse(UserSession.isLoginPromptDue(ignoreSessionTime = true))
    }
}
