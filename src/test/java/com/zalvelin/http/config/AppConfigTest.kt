/*
 * Checks AppConfig and CommonConfigManager against the settings the local server hands out. A
 * fetch that fails must keep the prepay flag from an earlier fetch. LocalServerRule starts the
 * server before each test and stops it after.
 */
package com.zalvelin.http.config

import app.user.UserSession
import com.zalvelin.http.CommonConfigManager
import com.zalvelin.http.LocalServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings the server hands out: free period, prepay flag, word-lookup limit, share texts. */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    @get:Rule val app = LocalServerRule()
    private val server get() = app.server

    @Test
    fun fetchedSettingsAreUsedAndThePrepayFlagOutlivesAFailedFetch() = runBlocking {
        AppConfig.fetchConfig()
        assertTrue(AppConfig.isPrepayEnabled)
        assertEquals(20, AppConfig.wordQueryLimit2)
        // 172800 seconds is two days. After fetchConfig this value is also what UserSession
        // reports as the session's valid time.
        assertEquals(172800L, UserSession.sessionValidSeconds)

        server.failNext["/client/config"] = 2 // the retry fails too
        AppConfig.fetchConfig()
        // The flag is still true from the first fetch, so the failed fetch left the earlier value
        // in place instead of resetting it.
        assertTrue(AppConfig.isPrepayEnabled)
    }

    @Test
    fun shareTextsAreLookedUpById() = runBlocking {
        assertEquals("Greetings", CommonConfigManager.getInVideoShare("1")!!.title)
        assertEquals("At the shop", CommonConfigManager.getInVideoShare("2")!!.title)
        // Id 3 is not among the share texts, so the lookup gives null rather than throwing.
        assertNull(CommonConfigManager.getInVideoShare("3"))
    }
}
