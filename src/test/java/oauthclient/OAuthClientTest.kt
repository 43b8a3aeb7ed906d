/*
 * Runs the OAuth client against the local server. authorize starts the login WebViewActivity for
 * result with OAuthClient.REQUEST_CODE and builds it from that intent. finish waits until the
 * login screen is finishing, then passes its result code and intent to onActivityResult, which
 * must call the listener. The listener stores the success flag and response in outcome. A
 * SdkSession around the server is opened before each test and closed after it. Success is proved
 * by using the access token for a file list call; pressing back must be reported as a failure with
 * error code -205.
 */
package oauthclient

import android.app.Activity
import com.baidu.netdisk.Results
import com.baidu.netdisk.SdkSession
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.TorvatixFile
import com.baidu.netdisk.await
import com.baidu.netdisk.cloudfile.CloudFileListInfo
import com.baidu.netdisk.cloudfile.FileListRequest
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.oauth.sdk.view.WebViewActivity
import oauthlistener.OAuthListener
import oauthrequest.OAuthRequest
import oauthresult.OAuthResponse
import oauthresult.OAuthResult
import com.zalvelin.http.LocalServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OAuthClientTest {
    @get:Rule val app = LocalServerRule()
    private lateinit var s: SdkSession
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Null until a listener callback fires; the !! in finish fails the test if none did.
     */
    private var outcome: Pair<Boolean, OAuthResponse>? = null
    private val listener = object : OAuthListener {
        // The cast fails the test if the result is not an OAuthResponse.
        override fun onSuccess(result: OAuthResult) { outcome = true to result as OAuthResponse }
        override fun onFailure(result: OAuthResult) { outcome = false to result as OAuthResponse }
    }

    @Before
    fun setUp() {
        s = SdkSession(app.server)
    }

    @After
    fun tearDown() = s.close()

    /** Starts an authorization and gives the client and the login screen it opened. */
    private fun authorize(): Pair<OAuthClient, WebViewActivity> {
        val client = OAuthClient(activity)
        // The uuid "state-1" is expected back unchanged as the response's state.
        client.authorize(OAuthRequest().apply { uuid = "state-1"; scope = arrayListOf("scope-a", "scope-b") }, listener)
        val started = shadowOf(activity).nextStartedActivityForResult
        // A different request code would not match what onActivityResult is later given.
        assertEquals(OAuthClient.REQUEST_CODE, started.requestCode)
        return client to Robolectric.buildActivity(WebViewActivity::class.java, started.intent).setup().get()
    }

    private fun finish(client: OAuthClient, login: WebViewActivity): Pair<Boolean, OAuthResponse> {
        // takeIf turns false into null, so await keeps waiting until the login screen is
        // finishing.
        await { login.isFinishing.takeIf { it } }
        // The result the finished login screen set, read from its shadow, is passed on as the
        // system would deliver it.
        client.onActivityResult(OAuthClient.REQUEST_CODE, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        return outcome!!
    }

    @Test
    fun signsInAndGetsATokenTheDriveAccepts() {
        val (client, login) = authorize()
        val (ok, response) = finish(client, login)
        assertTrue(ok)
        assertTrue(response.code.startsWith("code-"))
        assertEquals("state-1", response.state)

        // The access token is set on the shared TorvatixBase before the file list call, so that
        // call is made with it.
        TorvatixBase.instance.setToken(AccountTokenInfo(response.accessToken))
        // Results is passed as the callback, and next() yields the result it received.
        val listed = Results<CloudFileListInfo>().also { TorvatixFile.getInstance().getFileList(FileListRequest(), it) }.next()
        assertEquals(0, listed.errorInfo!!.errorCode)
    }

    @Test
    fun leavingTheLoginScreenIsACancel() {
        val (client, login) = authorize()
        // Leaving the login screen without signing in must end in the failure callback.
        login.onBackPressed()
        val (ok, response) = finish(client, login)
        assertEquals(false, ok)
        assertEquals(-205, response.errorCode)
    }
}
