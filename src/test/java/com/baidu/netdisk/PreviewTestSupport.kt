package com.baidu.netdisk

import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.Executors
import stubserver.DrivePreview

/**
 * An SdkSession whose drive also answers the preview, player and share calls: one address in front
 * that hands those to DrivePreview and every other call to the session's DriveTestServer.
 */
class PreviewSession {
    val sdk = SdkSession()
    val drive = DrivePreview(sdk.root, sdk.drive::fsId) { it == sdk.token }
    private val front = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val base get() = "http://127.0.0.1:${front.address.port}"

    init {
        front.createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            val params = listOfNotNull(ex.requestURI.rawQuery, String(body).takeIf { ex.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true })
                .flatMap { it.split('&') }.filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            if (!drive.handle(ex, ex.requestURI.path, params)) forward(ex, body)
        }
        front.executor = Executors.newCachedThreadPool()
        front.start()
        System.setProperty("amei.server", base)
    }

    private fun forward(ex: HttpExchange, body: ByteArray) {
        val c = URL(sdk.server.url + ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")).openConnection() as HttpURLConnection
        c.requestMethod = ex.requestMethod
        ex.requestHeaders.forEach { (k, v) -> if (k != null && k.lowercase() in setOf("range", "content-type")) c.setRequestProperty(k, v.first()) }
        if (body.isNotEmpty()) {
            c.doOutput = true
            c.outputStream.use { it.write(body) }
        }
        val bytes = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.readBytes() ?: ByteArray(0)
        c.contentType?.let { ex.responseHeaders.set("Content-Type", it) }
        ex.sendResponseHeaders(c.responseCode, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    fun put(path: String, size: Int) = sdk.put(path, size)

    fun fsId(path: String) = sdk.drive.fsId(path)

    /** A small media file made by ffmpeg at [path] in the drive. */
    fun media(path: String, vararg args: String): File {
        val f = File(sdk.root, path.trimStart('/')).apply { parentFile!!.mkdirs() }
        val p = ProcessBuilder(listOf("ffmpeg", "-y", "-v", "error") + args + f.path).redirectErrorStream(true).start()
        p.inputStream.readBytes()
        check(p.waitFor() == 0) { "ffmpeg failed for $path" }
        return f
    }

    fun close() {
        front.stop(0)
        sdk.close()
    }
}

/** Runs a job of the SDK the way its facades do. */
fun <T : android.os.Parcelable> run(request: BaseRequest, callback: ITransmitterCallBack<T>, job: (android.os.Bundle, android.os.ResultReceiver) -> com.baidu.netdisk.executor.job.Job) =
    ServiceHelper().execute(BaseApplication.mContext, request, callback, job)
