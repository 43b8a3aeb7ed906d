/*
 * Covers requestNet, the shared request runner. It runs a suspending API call and passes typed
 * data to onSuccess; it passes a message to onError both when the server answers with an error and
 * when the connection fails. Each call returns a job that is joined before the result is checked,
 * because the callbacks run asynchronously.
 */
package com.zalvelin.http.ktx

import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.InitiationVideos
import com.zalvelin.http.LocalServerRule
import app.prefs.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.AppServer

/** The common request runner: typed data on success, the server's message on a server error, the network message when the call fails. */
@RunWith(RobolectricTestRunner::class)
class NetKtxTest {
    @get:Rule val app = LocalServerRule()
    private val server get() = app.server

    @Test
    fun pagesOfKidsVideosArriveTyped() = runBlocking {
        var first: InitiationVideos? = null
        // With a page size of 2, the server's three kid videos give a first page of two items and
        // hasNext true.
        requestNet({ Api2Server.get().initiationVideos(pageSize = 2) }, onSuccess = { first = it }).join()
        assertEquals(listOf("001", "002"), first!!.items.map { it.id })
        assertTrue(first!!.hasNext)
        var next: InitiationVideos? = null
        // Paging goes by the last id of the previous page and a direction. This overload also
        // takes the scope to launch in.
        requestNet(this, { Api2Server.get().initiationVideosOnDirection(first!!.lastId!!, "next", 2) }, { next = it }).join()
        assertEquals(listOf("003"), next!!.items.map { it.id })
        assertFalse(next!!.hasNext)
    }

    @Test
    fun serverErrorGivesItsMessageAndNoData() = runBlocking {
        val user = server.register("code-1")
        PreferenceStore.putString("login_uid", user.uid)
        var error: String? = null
        var data: Any? = null
        requestNet({ Api2Server.instance.initiationCollect("999") }, { data = it }, { error = it }).join()
        // The server's error text reaches onError and onSuccess is not called, so data stays null.
        assertEquals("no such video", error)
        assertNull(data)
        requestNet({ Api2Server.instance.initiationCollect("002") }, onError = { error = it }).join()
        // A known id succeeds, and the server records it among the user's collected videos.
        assertEquals(setOf("002"), user.collected)
    }

    @Test
    fun failedCallGivesTheNetworkMessage() = runBlocking {
        // Points the API at a port with no listener, so the call fails while connecting.
        System.setProperty(AppServer.SETTING, "http://127.0.0.1:1") // nothing listens there
        var error: String? = null
        requestNet({ Api2Server.instance.bookConfig() }, onError = { error = it }).join()
        // On a connection failure the callback gets this fixed network message, not the
        // exception's text.
        assertEquals("网络连接失败，请检查网络后重试", error)
    }
}
