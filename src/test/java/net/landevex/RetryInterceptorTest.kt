/*
 * Checks retry on server errors, using the local server's failNext count for /client/config. With
 * one forced failure, a second call succeeds and the config reaches requestNet's success callback.
 * With two, both calls fail and the error callback gets the network-failure message. Both cases
 * expect exactly two requests, so at most one retry happens.
 */
package net.landevex

import com.zalvelin.http.api.ClientConfig
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.http.LocalServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A call that fails with a server error is sent once more (maxRetries 1), then given up. */
@RunWith(RobolectricTestRunner::class)
class RetryInterceptorTest {
    @get:Rule val app = LocalServerRule()
    private val server get() = app.server

    @Test
    fun oneServerErrorIsRetried() = runBlocking {
        // One failure is forced, so only the first call to this path fails.
        server.failNext["/client/config"] = 1
        var config: ClientConfig? = null
        // join waits for the launched job, so the callbacks have run before the asserts.
        requestNet({ Api2Server.instance.config("0", "CHN") }, { config = it }).join()
        assertEquals(20, config!!.wordQueryLimit)
        assertEquals(2, server.calls.count { it.path == "/client/config" })
    }

    @Test
    fun twoServerErrorsEndTheCall() = runBlocking {
        // Two failures cover both the first send and its single retry.
        server.failNext["/client/config"] = 2
        var config: ClientConfig? = null
        var error: String? = null
        requestNet({ Api2Server.instance.config("0", "CHN") }, { config = it }, { error = it }).join()
        assertNull(config)
        // The error callback gets this text, and the success callback is never called.
        assertEquals("网络连接失败，请检查网络后重试", error)
        assertEquals(2, server.calls.count { it.path == "/client/config" })
    }
}
