/*
 * Checks RequestSender against the local server. sendSimpleRequest with CommonParamsRequest must
 * add the app key set through AppInfoHolder and the client field, then report success with status
 * 200 and the body through the callback. When the server is told to fail the next two calls,
 * exactly two requests are made and one failure with code -201 is reported. Callback events are
 * recorded as strings that await polls.
 */
package passport.request

import appinfo.AppInfo
import appinfo.AppInfoHolder
import com.baidu.netdisk.SdkSession
import com.baidu.netdisk.await
import com.zalvelin.http.LocalServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestSenderTest {
    @get:Rule val app = LocalServerRule()
    private lateinit var s: SdkSession
    /**
     * Filled from the callback in arrival order; await polls it for a matching entry.
     */
    private val events = mutableListOf<String>()
    private val callback = object : ResponseCallback(true) {
        override fun onSuccess(statusCode: Int, str: String) { events += "success $statusCode $str" }
        override fun onFailure(error: Throwable?, errorCode: Int, errMsg: String?) { events += "failure $errorCode" }
        override fun onFinish() { events += "finish" }
    }

    @Before
    fun setUp() {
        s = SdkSession(app.server)
        // Set before any send, so the common parameters carry app_key "key-1".
        AppInfoHolder.setAppInfo(AppInfo(s.app, "key-1"))
    }

    @After
    fun tearDown() = s.close()

    /** A page the local server answers for any caller. */
    private val page = "/media/lessons/1.srt"

    @Test
    fun sendsTheCommonParameters() {
        RequestSender().sendSimpleRequest(s.server.url + page, CommonParamsRequest(), callback)
        // Waits for the first success event and returns it for the status check.
        val reply = await { events.firstOrNull { it.startsWith("success") } }
        assertTrue(reply, reply.startsWith("success 200 "))
        // single() also proves the request was sent only once.
        val sent = s.server.calls.single { it.path == page }
        assertEquals("key-1", sent["app_key"])
        assertEquals("android", sent["client"])
    }

    @Test
    fun aFailedRequestIsSentOnceMoreThenReported() {
        // Two forced failures cover both the first send and its one retry.
        s.server.failNext[page] = 2
        RequestSender().sendSimpleRequest(s.server.url + page, CommonParamsRequest(), callback)
        await { events.firstOrNull { it.startsWith("failure") } }
        assertEquals(2, s.server.calls.count { it.path == page })
        // single() proves the failure is reported exactly once, with code -201.
        assertEquals("failure -201", events.single { it.startsWith("failure") })
    }
}
