package passport.request

import appinfo.AppInfo
import appinfo.AppInfoHolder
import com.baidu.netdisk.SdkSession
import com.baidu.netdisk.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestSenderTest {
    private lateinit var s: SdkSession
    private val events = mutableListOf<String>()
    private val callback = object : ResponseCallback(true) {
        override fun onSuccess(statusCode: Int, str: String) { events += "success $statusCode $str" }
        override fun onFailure(error: Throwable?, errorCode: Int, errMsg: String?) { events += "failure $errorCode" }
        override fun onFinish() { events += "finish" }
    }

    @Before
    fun setUp() {
        s = SdkSession()
        AppInfoHolder.setAppInfo(AppInfo(s.app, "key-1"))
    }

    @After
    fun tearDown() = s.close()

    @Test
    fun sendsTheCommonParameters() {
        RequestSender().sendSimpleRequest(s.server.base + "/passport/echo", CommonParamsRequest(), callback)
        val reply = await { events.firstOrNull { it.startsWith("success") } }
        assertTrue(reply, reply.startsWith("success 200 ") && reply.contains("\"app_key\":\"key-1\"") && reply.contains("\"client\":\"android\""))
    }

    @Test
    fun aFailedRequestIsSentOnceMoreThenReported() {
        RequestSender().sendSimpleRequest(s.server.base + "/passport/fail", CommonParamsRequest(), callback)
        await { events.firstOrNull { it.startsWith("failure") } }
        assertEquals(2, s.server.passportHits)
        assertEquals("failure -201", events.single { it.startsWith("failure") })
    }
}
