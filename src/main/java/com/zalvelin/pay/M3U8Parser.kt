/*
 * Turns a playlist request into groups of segment URLs, each with optional encryption details, by
 * asking a remote parsing service. fetch sends the URL and any playlist text to Api2Server and
 * acts on the reply's action field. It returns parsed groups, raises the service's error message,
 * or downloads the playlist with getM3U8Content and asks again with that text. Downloads share one
 * lazily built OkHttp client that times each request and prefers IPv4 addresses.
 */
package com.zalvelin.pay

import com.zalvelin.http.api.Api2Server
import app.prefs.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * M3U8 解析器
 */
object M3U8Parser {

    /**
     * Sent as the user-agent header on each playlist download in getM3U8Content, replacing
     * OkHttp's default value.
     */
    private const val UA = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/146.0.0.0 Safari/537.36 Edg/146.0.0.0"
    /**
     * Built on first use and then shared by every download; it retries failed connections and
     * follows HTTP and HTTPS redirects, so a redirecting playlist URL still yields the final body.
     */
    internal val okHttpClient by lazy {

        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(true)
            .followSslRedirects(true)
            .addInterceptor { chain ->
                val startTime = System.currentTimeMillis()
                // Because this is an application interceptor, the logged time spans the whole
                // call, including any redirects and retries OkHttp performs below it.
                val response = chain.proceed(chain.request())
                Logger.log("Request took: ${System.currentTimeMillis() - startTime}ms")
                response
            }.dns(object : Dns { override fun lookup(hostname: String): List<InetAddress> = run {
                val startTime = System.currentTimeMillis()
                try {
                    // Example: a lookup giving one IPv6 and two IPv4 addresses returns only the
                    // two IPv4 ones, in resolver order, while an IPv6-only lookup is returned
                    // unchanged.
                    val addresses = Dns.SYSTEM.lookup(hostname).apply {
                        forEach { Logger.log("address: $it") }
                    }

                    // Prefer IPv4 addresses when any are available
                    val result: List<InetAddress> = addresses
                        .filterIsInstance<Inet4Address>()
                        .takeIf { it.isNotEmpty() }
                        ?: addresses

                    val elapsed = System.currentTimeMillis() - startTime
                    Logger.log("DNS解析 $hostname 耗时: ${elapsed}ms, 结果: ${result.size}个IP")

                    result.forEach {Logger.log("address: $it")  }

                    result
                } catch (e: Exception) {
                    Logger.log("DNS解析失败: ${e.message}")
                    throw e
                }
            } }).build()
    }


    /**
     * Missing fields default to empty strings, and the result is null unless both method and
     * keyUrl are non-blank, so {"method":"AES-128"} without keyUrl yields null; iv may stay empty.
     */
    private fun parseEncryption(json: JSONObject?): SegmentGroup.Encryption? {
        if (json == null) return null

        val method = json.optString("method", "")
        val keyUrl = json.optString("keyUrl", "")
        val iv = json.optString("iv", "")

        return SegmentGroup.Encryption(method, keyUrl, iv).takeIf { it.method.isNotBlank() && it.keyUrl.isNotBlank() }
    }

    private fun parseSegmentGroup(json: JSONObject): SegmentGroup {
        val urlsArray = json.optJSONArray("urls")
        val urls = mutableListOf<String>()
        if (urlsArray != null) {
            for (i in 0 until urlsArray.length()) {
                val url = urlsArray.optString(i, "")
                if (url.isNotBlank()) {
                    urls.add(url)
                }
            }
        }
        val encryption = parseEncryption(json.optJSONObject("encryption"))
        return SegmentGroup(urls, encryption)
    }

    /**
     * Runs on the IO dispatcher and turns every network, parse or service error into a failed
     * Result, which is logged first. Exceptions thrown by step are swallowed, so progress
     * reporting cannot stop parsing.
     */
    suspend fun fetch(url: String,
                      content: String,
                      step: (suspend (String) -> Unit)? = null): Result<List<SegmentGroup>> =withContext(Dispatchers.IO)
    {
        runCatching {
            val jsonString = Api2Server.instance().m3u8Parse(url, content)
            val parseSegmentGroups = JSONObject(jsonString)
            val action = parseSegmentGroups.optString("action")
            Logger.log("m3u8Parse: $parseSegmentGroups")
            if (step!=null){
                runCatching {
                    step.invoke(parseSegmentGroups.toString())
                }
            }
            return@runCatching when {
                action == "download" -> {
                    // Blank URLs are removed from each group, and groups left without URLs are
                    // then dropped, so a group whose urls are "" and " " disappears.
                    val segments = parseSegmentGroups(jsonString).map {
                        it.copy(urls = it.urls.filter { it.isNotBlank() })
                    }.filter { it.urls.isNotEmpty()  }
                    Logger.log("segments: ${segments.size}")
                    segments
                }
                action == "error" -> {
                    // Thrown inside runCatching, so the caller gets a failed Result carrying the
                    // service's message.
                    throw Exception(jsonString["msg"] as String)
                }
                action == "fetchContent" -> {
                    val contentUrl = parseSegmentGroups.optString("url")
                    val m3u8Content = getM3U8Content(contentUrl).getOrThrow()
                    if (step != null) {
                        runCatching { step.invoke("M3U8内容已获取") }
                    }
                    // Sends the downloaded playlist text back to the service; the nested result
                    // becomes this call's result, and its failure is rethrown here.
                    fetch(contentUrl, m3u8Content,step).getOrThrow()
                }
                else -> {
                    throw Exception("未知的 action: $action")
                }
            }
        }.onFailure {

            Logger.log("onFailure: ${it.message}")
        }
    }


    /**
     * Performs a blocking GET on the IO dispatcher and reports errors through the Result: a
     * non-2xx code becomes "HTTP <code>", and an exception becomes the failure itself.
     */
    suspend fun getM3U8Content(newUrl: String): Result<String> {
        val startTime = System.currentTimeMillis()
        Logger.log("开始请求: $newUrl")
        return withContext(Dispatchers.IO) {
            try {
                val connectStartTime = System.currentTimeMillis()
                val response = okHttpClient.newCall(
                    Request.Builder()
                        .header("user-agent", UA)
                        .url(newUrl)
                        .build()
                ).execute()

                // Taken when execute returns, which is once the response headers arrive, so it
                // covers DNS, connecting and waiting; the body read is timed separately.
                val connectElapsed = System.currentTimeMillis() - connectStartTime
                Logger.log("连接耗时: ${connectElapsed}ms")
                Logger.log("response.code: ${response.code}")

                response.use { resp ->
                    val downloadStartTime = System.currentTimeMillis()
                    val body = resp.body?.string()
                    val downloadElapsed = System.currentTimeMillis() - downloadStartTime
                    Logger.log("下载耗时: ${downloadElapsed}ms")

                    if (resp.isSuccessful && body != null) {
                        val totalElapsed = System.currentTimeMillis() - startTime
                        Logger.log("总耗时: ${totalElapsed}ms")
                        Result.success(body)
                    } else {
                        Result.failure(Exception("HTTP ${resp.code}"))
                    }
                }
            } catch (e: Exception) {
                val totalElapsed = System.currentTimeMillis() - startTime
                Logger.log("请求失败: ${e.message}, 耗时: ${totalElapsed}ms")
                Result.failure(e)
            }
        }
    }
    /**
     * A "segments" entry that is not a list gives an empty result, and items that are not maps are
     * skipped. Non-string URLs are dropped, but groups with no URLs are kept. Encryption is built
     * from whatever fields exist, with empty-string defaults and no blank check.
     */
    fun parseSegmentGroups(m3u8Parse:Map<String,Any?>): List<SegmentGroup> {
        val segments= m3u8Parse["segments"] as? List<*> ?: return emptyList()
        return segments.mapNotNull { segment ->
            if (segment !is Map<*, *>) return@mapNotNull null
            return@mapNotNull try {
                val urls = (segment["urls"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
                val encryptionMap = segment["encryption"] as? Map<*, *>
                val encryption = if (encryptionMap != null) {
                    SegmentGroup.Encryption(
                        method = encryptionMap["method"] as? String ?: "",
                        keyUrl = encryptionMap["keyUrl"] as? String ?: "",
                        iv = encryptionMap["iv"] as? String ?: ""
                    )
                } else null
                SegmentGroup(urls, encryption)
            } catch (_: Exception) {
                null
            }
        }

    }

    /**
     * Expects a top-level JSON array of group objects. Any parse error, including one element that
     * is not an object, discards the whole list; groups whose URL list ends up empty are skipped.
     */
    fun parseSegmentGroups(jsonString: String): List<SegmentGroup> {
        return try {
            val jsonArray = JSONArray(jsonString)
            val segmentGroups = mutableListOf<SegmentGroup>()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val segmentGroup = parseSegmentGroup(jsonObject)
                if (segmentGroup.urls.isNotEmpty()) {
                    segmentGroups.add(segmentGroup)
                }
            }
            segmentGroups
        } catch (e: Exception) {
            emptyList()
        }
    }
}
