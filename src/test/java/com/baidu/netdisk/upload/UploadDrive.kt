package com.baidu.netdisk.upload

import android.content.Intent
import com.baidu.netdisk.SdkSession
import com.baidu.netdisk.upload.service.NetdiskService
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubserver.DriveUpload

/**
 * The drive of an SdkSession with its upload endpoints (stubserver.DriveUpload) in front, at one
 * address. [parts] lists each part sequence number received; parts from [holdFrom] on wait for
 * [release]. [runService] plays the system's part for the intents the SDK starts NetdiskService with.
 */
class UploadDrive(val session: SdkSession = SdkSession()) {
    private val upload = DriveUpload(session.root, session.drive::fsId)
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val parts = CopyOnWriteArrayList<Int>()
    @Volatile var holdFrom = Int.MAX_VALUE
    private val gate = CountDownLatch(1)
    private var service: ServiceController<NetdiskService>? = null

    init {
        http.createContext("/") { ex -> ex.use { serve(it) } }
        http.executor = Executors.newCachedThreadPool()
        http.start()
        System.setProperty("amei.server", "http://127.0.0.1:${http.address.port}")
    }

    fun release() = gate.countDown()

    /** Delivers the next intent the app started NetdiskService with; returns its action. */
    fun runService(): String? {
        val intent: Intent = shadowOf(session.app).nextStartedService ?: return null
        service = (service ?: Robolectric.buildService(NetdiskService::class.java, intent).create()).apply { withIntent(intent).startCommand(0, 1) }
        return intent.action
    }

    fun close() {
        release()
        service?.destroy()
        http.stop(0)
        session.close()
    }

    private fun params(text: String?) = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun serve(ex: HttpExchange) {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type")
        val form = if (type?.startsWith("application/x-www-form-urlencoded") == true) params(String(body)) else emptyMap()
        val p = params(ex.requestURI.rawQuery) + form
        val path = ex.requestURI.path
        if (path.endsWith("superfile2")) {
            val seq = p["partseq"]?.toInt() ?: -1
            parts += seq
            if (seq >= holdFrom) gate.await()
        }
        val answer = if (p["access_token"] == session.token) upload.route(path, p, body, type) else null
        if (answer != null) return send(ex, 200, Gson().toJson(answer).toByteArray())
        val conn = URL(session.server.url + ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")).openConnection() as HttpURLConnection
        conn.requestMethod = ex.requestMethod
        if (ex.requestMethod == "POST") {
            conn.doOutput = true
            type?.let { conn.setRequestProperty("Content-Type", it) }
            conn.outputStream.use { it.write(body) }
        }
        send(ex, conn.responseCode, (if (conn.responseCode < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0))
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray) {
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }
}
