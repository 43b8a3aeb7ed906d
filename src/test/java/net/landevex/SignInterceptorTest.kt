/*
 * Checks request signing against the local server's signatureError, which returns null for an
 * accepted call. A POST config call and a GET word lookup must both pass, carry the common
 * parameters (store country, uid, member level, device uuid) and get different tokens. The second
 * test shows that the uid comes from the stored login unless the caller passes its own. It also
 * shows that ts, decoded from URL-safe Base64, does not contain the uuid in plain text.
 */
package net.landevex

import android.util.Base64
import app.prefs.PreferenceStore
import app.user.DeviceUuid
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.YouDaoWordService
import com.zalvelin.http.LocalServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every call is signed: common parameters, the token the server checks, the encrypted copy `ts`. */
@RunWith(RobolectricTestRunner::class)
class SignInterceptorTest {
    @get:Rule val app = LocalServerRule()
    private val server get() = app.server

    @Test
    fun postAndGetCallsAreSignedSoTheServerAcceptsThem() = runBlocking {
        PreferenceStore.putString("login_uid", "100042")
        // The member_level parameter is expected to echo this stored VIP status as "1".
        PreferenceStore.putInt("user_vip_status", 1)
        assertEquals(0, Api2Server.instance.config("0", "CHN").status)
        val post = server.calls.last()
        assertNull(server.signatureError(post))
        assertEquals("CHN", post["app_store_country_code"])
        assertEquals("100042", post.uid)
        assertEquals("1", post["member_level"])
        // Called after the request, so it returns the uuid the signed call already used instead of
        // creating a new one.
        assertEquals(DeviceUuid.getOrCreateUuid(), post["uuid"])

        val word = YouDaoWordService.getInstance().getWordInfo("apple")!!
        assertEquals("apple", word["input"])
        val get = server.calls.last()
        assertEquals("GET", get.method)
        assertNull(server.signatureError(get))
        // The POST and GET calls carry different tokens.
        assertNotEquals(post["token"], get["token"])
    }

    @Test
    fun callersUidIsKeptAndTsHidesTheParameters() = runBlocking {
        PreferenceStore.putString("login_uid", "100042")
        // A second account whose uid is passed explicitly below.
        val user = server.register("code-7")
        Api2Server.instance.initiationVideosLastView("001")
        // No uid was passed, so the one from the stored login is sent.
        assertEquals("100042", server.calls.last().uid) // from the session
        com.zalvelin.http.api.UserService.getInstance().accountLogout(android.util.ArrayMap<String, Any>().apply { put("uid", user.uid) })
        val call = server.calls.last()
        assertEquals(user.uid, call.uid) // the caller's own uid wins
        // The logout reached the server for the registered account, which is no longer listed.
        assertFalse(server.users.containsKey(user.uid))
        // ISO_8859_1 maps each byte to one character, so any decoded bytes become a string that
        // can be searched.
        val ts = String(Base64.decode(call["ts"], Base64.URL_SAFE), Charsets.ISO_8859_1)
        assertFalse(ts.contains(call["uuid"]))
    }
}
