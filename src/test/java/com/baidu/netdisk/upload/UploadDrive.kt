/*
 * Routes the SDK through a local HttpServer. The constructor points the "amei.server" property at
 * that server. serve() notes superfile2 part numbers and may hold a part on a latch, then replays
 * each request against the session's server and copies the answer back. Tests start NetdiskService
 * by hand with runService and finish with close(), which releases held parts before stopping the
 * server and the session.
 */
package com.baidu.netdisk.upload

import android.content.Intent
import com.baidu.netdisk.SdkSession
import com.baidu.netdisk.upload.service.NetdiskService
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * An SdkSession whose requests pass a watch in front of its local server: [parts] lists the sequence
 * number of each part sent; parts from [holdFrom] on wait for [release]. [runService] plays the
 * system's part for the intents the SDK starts NetdiskService with.
 */
class UploadDrive(val session: SdkSession = SdkSession()) {
    /**
     * Port 0 lets the system pick a free port, which is read back from http.address.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val parts = CopyOnWriteArrayList<Int>()
    /**
     * Volatile because tests set it while server threads read it; Int.MAX_VALUE holds nothing
     * back.
     */
    @Volatile var holdFrom = Int.MAX_VALUE
    /**
     * The latch has a count of one, so a single release opens the gate for every held part,
     * current and later.
     */
    private val gate = CountDownLatch(1)
    private var service: ServiceController<NetdiskService>? = null

    init {
        http.createContext("/") { ex -> ex.use { serve(it) } }
        // A cached pool lets other requests go on while part requests wait on the gate.
        http.executor = Executors.newCachedThreadPool()
        http.start()
        System.setProperty("amei.server", "http://127.0.0.1:${http.address.port}")
    }

    fun release() = gate.countDown()

    /** Delivers the next intent the app started NetdiskService with; returns its action. */
    fun runService(): String? {
        val intent: Intent = shadowOf(session.app).nextStartedService ?: return null
        // The controller is built and created once and then reused, so later intents reach the
        // same service instance through startCommand.
        service = (service ?: Robolectric.buildService(NetdiskService::class.java, intent).create()).apply { withIntent(intent).startCommand(0, 1) }
        return intent.action
    }

    fun close() {
        // Releasing first frees handler threads stuck on the gate so they can finish before the
        // server stops.
        release()
        service?.destroy()
        http.stop(0)
        session.close()
    }

    private fun serve(ex: HttpExchange) {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type")
        if (ex.requestURI.path.endsWith("superfile2")) {
            // A part request without a partseq number is recorded as -1, which is below any
            // holdFrom of 0 or more.
            val seq = Regex("partseq=(\\d+)").find(ex.requestURI.rawQuery.orEmpty())?.groupValues?.get(1)?.toInt() ?: -1
            parts += seq
            // The part is recorded before it waits, so tests can see it was sent while it is still
            // held.
            if (seq >= holdFrom) gate.await()
        }
        // Uses the same raw path and query against the session server, so encoded characters stay
        // as they were.
        val conn = URL(session.server.url + ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")).openConnection() as HttpURLConnection
        conn.requestMethod = ex.requestMethod
        if (ex.requestMethod == "POST") {
            conn.doOutput = true
            type?.let { conn.setRequestProperty("Content-Type", it) }
            conn.outputStream.use { it.write(body) }
        }
        // For codes of 400 and up, the body comes from the error stream, which can be null; in
        // that case an empty body is sent.
        send(ex, conn.responseCode, (if (conn.responseCode < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0))
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray) {
        // -1 tells HttpServer there is no response body; otherwise the exact length is sent.
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }
}
