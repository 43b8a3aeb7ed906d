/*
 * Each request goes through one handler. It is parsed into a Call, where the query string and any
 * form body share one map, so a form field overwrites a query field of the same name. The Call is
 * added to calls and then answered with 500 while failNext still counts down for its path.
 * Otherwise the drive's preview may take it, or it goes on to route. route chooses by host and
 * path prefix in a fixed order: storage, then the drive, HLS, the dictionary, speech, media and
 * subtitle files. Only after those does it check the API host and the signature before api, so the
 * earlier kinds are served without a signature check. api answers in the status/data/msg envelope
 * made by ok and fail, and user guards the endpoints that need a known uid. A Reply goes out as
 * raw bytes with its own status, and any other answer goes out as JSON with status 200. An
 * exception in route becomes fail(1000) with status 200. Media, speech, HLS and subtitle files are
 * written under storeDir and reused once they exist.
 */
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Stand-in for the app's servers (the API hosts, the dictionary and its audio, the upload storage),
 * one small HTTP server on 127.0.0.1 that does the work of each endpoint the app calls. Its state
 * (users, collections, learned words, learning records, orders, uploaded files) lives in memory and
 * in [storeDir]; the lesson and kids videos, the dictionary and the server settings are read from
 * [dataDir]. [start] turns on the app's setting `amei.server`, which sends the hosts written in the
 * code here (their names stay in the Host header); [stop] turns it off.
 * Requests through the app's client are checked the way the client signs them: the token is the
 * hash of the shared secret (the placeholder written in the code), timestamp, nonce and uuid, and
 * the encrypted `ts` must be there; `ts` itself is never read back. Billing always answers unpaid.
 * The cloud drive (its sign-in page, file API and download links) is the [drive] block, and the
 * videos put in storeDir/videos are served as HLS playlists under /hls/.
 */
class AppServer(val dataDir: File = File("stubs/stubserver/data"), val storeDir: File = createTempDir()) {
    private val gson = GsonBuilder().serializeNulls().create()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val settings: JsonObject = JsonParser.parseString(File(dataDir, "settings.json").readText()).asJsonObject

    class User(val uid: String, val code: String, var name: String, var avatar: String = "", var intro: String = "") {
        val registerTime = System.currentTimeMillis() / 1000
        val cardNo = "AM" + uid.padStart(8, '0')
        val collected = LinkedHashSet<String>()
        val learned = LinkedHashMap<String, Pair<String, Long>>() // word -> (type, time)
        var lastView = ""
        var memberLevel = 0
        var memberExpire = 0L
    }

    class Record(val md5: String, var plays: Long = 0, val durations: MutableMap<String, Triple<String, Long, Long>> = LinkedHashMap())

    val users = ConcurrentHashMap<String, User>()
    private val usersByCode = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val records = ConcurrentHashMap<String, MutableMap<String, Record>>() // uid -> md5 -> record
    private val tasks = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    val orders = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    /** Every request the server was sent, in order. */
    val calls = java.util.concurrent.CopyOnWriteArrayList<Call>()

    /** Calls that fail once with HTTP 500 before being served: path -> remaining failures. */
    val failNext = ConcurrentHashMap<String, Int>()

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    /** The cloud drive's files live under storeDir/drive. */
    val drive = Drive(File(storeDir, "drive")) { url }

    fun start(): AppServer {
        http.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        http.executor = Executors.newFixedThreadPool(4)
        http.start()
        System.setProperty(SETTING, url)
        return this
    }

    fun stop() {
        System.clearProperty(SETTING)
        http.stop(0)
        (http.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    /** What one request carries: where it went and its query and form fields. */
    class Call(val method: String, val host: String, val path: String, val params: Map<String, String>, val body: ByteArray, val headers: Map<String, String>) {
        operator fun get(name: String): String = params[name] ?: ""
        val uid: String get() = params["uid"] ?: "0"
    }

    private fun handle(ex: HttpExchange) {
        val uri: URI = ex.requestURI
        val body = ex.requestBody.readBytes()
        val host = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':')
        val params = LinkedHashMap<String, String>()
        parseForm(uri.rawQuery, params)
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(String(body), params)
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val call = Call(ex.requestMethod, host, uri.path, params, body, headers)
        calls += call
        val left = failNext[call.path]
        if (left != null && left > 0) {
            failNext[call.path] = left - 1
            return send(ex, 500, "text/plain", "busy".toByteArray())
        }
        if (drive.preview.handle(ex, call.path, params)) return
        val answer: Any? = try {
            route(call)
        } catch (e: Exception) {
            fail(1000, e.message ?: e.toString())
        }
        if (answer is Reply) return send(ex, answer.code, answer.type, answer.bytes)
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    class Reply(val code: Int, val type: String, val bytes: ByteArray)

    private fun send(ex: HttpExchange, code: Int, type: String, answer: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        val bytes = if (ex.requestMethod == "HEAD") ByteArray(0) else answer // a HEAD check gets the headers only
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val k = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            into[k] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun ok(data: Any?) = mapOf("status" to 0, "data" to data, "msg" to "ok")
    private fun fail(status: Int, msg: String) = mapOf("status" to status, "data" to null, "msg" to msg)

    /** The signature rule of the app's client; null when the call passes. */
    fun signatureError(c: Call): String? {
        for (name in listOf("uuid", "timestamp", "nonce", "token", "ts")) if (c[name].isEmpty()) return "missing $name"
        val age = System.currentTimeMillis() / 1000 - (c["timestamp"].toLongOrNull() ?: return "bad timestamp")
        if (age !in -300..300) return "stale timestamp"
        if (c["token"] != md5(SECRET + c["timestamp"] + c["nonce"] + c["uuid"])) return "bad token"
        val ts = runCatching { Base64.getUrlDecoder().decode(c["ts"]) }.getOrNull() ?: return "bad ts"
        if (ts.size < 12 + 16 + 2) return "bad ts"
        return null
    }

    private fun route(c: Call): Any? {
        if (c.host in STORAGE_HOSTS || c.path.startsWith("/$OSS_BUCKET/")) return storage(c)
        drive.route(c)?.let { return it }
        if (c.path.startsWith("/hls/")) return hls(c.path.removePrefix("/hls/"))
        if (c.host == DICT_HOST) return when (c.path) {
            "/jsonapi" -> dictJson(c["q"])
            "/dictvoice" -> speech(c["audio"])
            else -> Reply(404, "text/plain", ByteArray(0))
        }
        if (c.host == SPEECH_HOST && c.path == "/client/tts") return speech(c["content"])
        if (c.path.startsWith("/media/")) return media(c.path.removePrefix("/media/"))
        // an aggregation's video and its cover, made as a lesson's are, from data/aggregations/<URL-encoded name>-*.srt; none for a word
        if (c.path == "/client/video" || c.path == "/client/video_cover") return if (c["type"] != "aggregation") Reply(404, "text/plain", ByteArray(0))
            else media("aggregations/${URLEncoder.encode(c["content"], "UTF-8")}.${if (c.path.endsWith("cover")) "jpg" else "mp4"}")
        if (c.path.startsWith("/subtitles/")) return File(storeDir, c.path.trimStart('/')).takeIf { it.isFile && !c.path.contains("..") }
            ?.let { Reply(200, "application/x-subrip", it.readBytes()) } ?: Reply(404, "text/plain", ByteArray(0))
        if (c.host !in API_HOSTS) return Reply(404, "text/plain", "unknown host ${c.host}".toByteArray())
        signatureError(c)?.let { return fail(1001, "sign error: $it") }
        return api(c)
    }

    private fun api(c: Call): Any? = when (c.path) {
        // sign-in and the account
        "/user/auth_wechat" -> login(c["code"])
        "/user/member_info" -> user(c) { u -> ok(member(u)) }
        "/user/avatar" -> user(c) { u ->
            if (c["md5_info"] != md5(u.uid)) fail(1002, "bad md5_info") else {
                c.params["avatar_url"]?.let { u.avatar = it }
                c.params["nickname"]?.let { u.name = it }
                c.params["introduction"]?.let { u.intro = it }
                ok(mapOf("avatar_url" to u.avatar, "username" to u.name, "introduction" to u.intro))
            }
        }
        "/user/unregister" -> user(c) { u -> users.remove(u.uid); usersByCode.remove(u.code); ok(null) }
        // settings
        "/client/config" -> ok(settings["client_config"])
        "/client/tutorial_config" -> ok(settings["tutorial_config"])
        "/client/app_active_config", "/client/free_vip_config", "/client/early_bird_config" ->
            ok(settings[c.path.removePrefix("/client/").removeSuffix("_config") + "_config"])
        "/common/config" -> ok(settings["common_config"])
        "/extra/pop_up_config" -> ok(settings["pop_up_config"])
        "/extra/version" -> version(c)
        "/client/daily_recommend" -> dailyRecommend(c)
        "/client/view_recommend", "/client/share_record", "/client/report_install", "/report/resource" -> ok(null)
        "/client/book_config" -> bookConfig()
        // kids videos
        "/client/initiation/videos" -> initiationPage(c)
        "/client/initiation/collected_videos" -> user(c) { u -> collectedPage(u, c) }
        "/client/initiation/last_view" -> user(c) { u -> u.lastView = c["video_id"]; ok(null) }
        "/client/initiation/collect" -> user(c) { u -> known(c["video_id"]) { u.collected += it; ok(null) } }
        "/client/initiation/uncollect" -> user(c) { u -> u.collected -= c["video_id"]; ok(null) }
        // lessons, words and learning
        "/recommend/manual" -> ok(mapOf("list" to lessons(), "next" to 0, "page" to 1, "size" to lessons().size))
        "/client/learned/words" -> user(c) { u -> learnedPage(u, c) }
        "/client/learned/add" -> user(c) { u -> learnedWords(c).forEach { (w, t) -> u.learned[w] = t to now() }; ok(null) }
        "/client/learned/remove" -> user(c) { u -> learnedWords(c).forEach { (w, _) -> u.learned.remove(w) }; ok(null) }
        "/mine/word-find" -> dict()[c["word"].lowercase()]?.let { ok(mapOf("word" to c["word"], "hit" to 1, "content" to it)) }
            ?: fail(1004, "word not found")
        "/mine/line-translation" -> ok(mapOf("output" to translate(c["line"])))
        "/mine/learn/play" -> user(c) { u -> record(u, c["alone_md5"]).plays++; ok(null) }
        "/mine/learn/duration" -> user(c) { u -> duration(u, c) }
        "/mine/learn/stats" -> user(c) { u -> ok(stats(u, c["alone_md5"])) }
        "/mine/video-entire", "/mine/video-capture" -> user(c) { u -> submitTask(u, c) }
        "/mine/video-info" -> user(c) { u -> ok(tasks.getOrPut("${u.uid}/${c["alone_md5"]}") { task(u, c, 0, "") }) }
        "/client/m3u8_parse" -> M3u8.parse(c["m3u8_url"], c["m3u8_content"])
        // upload storage credentials and the cloud drive sign-in
        "/user/get_upload_token" -> ok(issue().let {
            mapOf("access_key_id" to it.first, "access_key_secret" to it.second, "security_token" to it.third,
                "domain_host" to "https://$OSS_BUCKET.$OSS_HOST/")
        })
        "/sso/tencent-bucket" -> ok(issue().let {
            val start = System.currentTimeMillis() / 1000
            mapOf("Credentials" to mapOf("TmpSecretId" to it.first, "TmpSecretKey" to it.second, "Token" to it.third),
                "Expiration" to java.time.Instant.ofEpochSecond(start + 1800).toString(), "ExpiredTime" to start + 1800,
                "RequestId" to UUID.randomUUID().toString(), "StartTime" to start)
        })
        "/sso/baidu-oauth" -> drive.exchange(c["code"])?.let { ok(it) } ?: fail(1004, "unknown authorization code")
        "/sso/baidu-refresh" -> drive.refresh(c["refresh_token"])?.let { ok(it) } ?: fail(1004, "unknown refresh token")
        // billing: orders are kept, nothing is ever paid
        "/client/android_products", "/order/get_goods_list", "/order/get_goods_v6" -> ok(settings["products"])
        "/order/create", "/order/active" -> user(c) { u -> createOrder(u, c) }
        "/alipay/app", "/alipay/sign", "/alipay/pay_sign" -> orders[c["out_trade_no"]]?.let { ok("out_trade_no=${it["out_trade_no"]}&total_amount=${it["total_amount"]}") }
            ?: fail(1004, "no such order")
        "/wechat/app" -> orders[c["out_trade_no"]]?.let { prepay(it) } ?: fail(1004, "no such order")
        "/wechat/sign" -> fail(1005, "payment is not available")
        "/alipay/agreement" -> user(c) { u -> ok(mapOf("sign_status" to "2", "member_expire" to u.memberExpire, "member_level" to u.memberLevel.toString())) }
        else -> Reply(404, "application/json", gson.toJson(fail(404, "no such endpoint ${c.path}")).toByteArray())
    }

    /** Runs [block] for the signed-in user the call names; a uid the server does not know ends the session (2001). */
    private fun user(c: Call, block: (User) -> Any?): Any? {
        if (c.uid == "0" || c.uid.isEmpty()) return fail(2000, "not logged in")
        val u = users[c.uid] ?: return fail(2001, "login expired")
        return block(u)
    }

    /** The account that signs in with a WeChat [code]: the one made for it before, or a new one. */
    fun register(code: String): User = usersByCode.getOrPut(code) {
        User((100000 + users.size + 1).toString(), code, "user${users.size + 1}").also { users[it.uid] = it }
    }

    private fun login(code: String): Any {
        if (code.isBlank()) return fail(1003, "missing code")
        val existing = usersByCode[code]
        val u = register(code)
        return ok(mapOf("uid" to u.uid, "username" to u.name, "avatar" to u.avatar, "mobile" to "",
            "only_id" to md5(code), "is_new_user" to if (existing == null) 1 else 0))
    }

    private fun member(u: User) = mapOf("user_cardno" to u.cardNo, "wechat_nick" to u.name, "wechat_id" to md5(u.code),
        "member_level" to u.memberLevel, "expire_time" to u.memberExpire, "register_time" to u.registerTime)

    private fun version(c: Call): Any {
        val latest = settings["latest_version"].asJsonObject
        val newer = (c["version_code"].toIntOrNull() ?: 0) < latest["version_code"].asInt
        val out = gson.fromJson(latest, Map::class.java).toMutableMap<Any?, Any?>()
        out["is_update"] = if (newer) "1" else "0"
        out["version_code"] = latest["version_code"].asString
        return ok(out)
    }

    private fun dailyRecommend(c: Call): Any {
        val d = settings["daily_recommend"].asJsonObject
        val list = d["recommendations"].asJsonArray
        val day = LocalDate.now().toEpochDay().toInt()
        val pick = if (list.size() == 0) null else list[Math.floorMod(day, list.size())]
        val newUser = (System.currentTimeMillis() / 1000 - (c["register_time"].toLongOrNull() ?: 0)) < 86400 * 3
        return ok(mapOf("enable_xl_install_dialog" to newUser, "enable" to (pick != null), "daily_recommend" to pick, "dialog" to d["dialog"]))
    }

    private fun bookConfig(): Any {
        val dir = File(dataDir, "books")
        fun entry(name: String): Any? = File(dir, name).takeIf { it.isFile }?.let {
            mapOf("file_md5" to md5(it.readBytes()), "url" to "https://$API2_HOST/media/books/$name", "version" to (it.lastModified() / 1000).toInt())
        }
        val db = entry("books.db") ?: return fail(1004, "no word book database")
        return ok(mapOf("db" to db, "exam_db" to (entry("exam.db") ?: db)))
    }

    // ---- videos listed from the data folder: NNN-name.srt, and NNN.mp4 beside it or made from the subtitles

    private fun videos(folder: String): List<Pair<String, String>> =
        (File(dataDir, folder).listFiles { f -> f.name.endsWith(".srt") } ?: emptyArray()).sortedBy { it.name }
            .map { it.name.substringBefore('-') to it.name.substringAfter('-').removeSuffix(".srt") }

    private fun initiation(u: User?): List<Map<String, Any>> = videos("initiation").mapIndexed { i, (id, name) ->
        mapOf("id" to id, "name" to name, "cover" to "https://$API2_HOST/media/initiation/$id.jpg",
            "video" to "https://$API2_HOST/media/initiation/$id.mp4", "srt" to "https://$API2_HOST/media/initiation/$id.srt",
            "is_collected" to (u?.collected?.contains(id) == true), "priority" to i)
    }

    private fun known(id: String, block: (String) -> Any): Any =
        if (videos("initiation").any { it.first == id }) block(id) else fail(1004, "no such video")

    private fun initiationPage(c: Call): Any {
        val all = initiation(users[c.uid])
        val size = (c["page_size"].toIntOrNull() ?: 25).coerceAtLeast(1)
        val anchor = all.indexOfFirst { it["id"] == c["anchor_id"] }
        val from = when {
            c["anchor_id"].isEmpty() -> 0
            anchor < 0 -> return fail(1004, "no such video")
            c["direction"] == "next" -> anchor + 1
            c["direction"] == "pre" -> (anchor - size).coerceAtLeast(0)
            else -> (anchor - size / 2).coerceAtLeast(0)
        }
        val to = if (c["direction"] == "pre") anchor else (from + size).coerceAtMost(all.size)
        val items = all.subList(from.coerceAtMost(to), to)
        return ok(mapOf("items" to items, "has_pre" to (from > 0), "has_next" to (to < all.size),
            "first_id" to items.firstOrNull()?.get("id"), "last_id" to items.lastOrNull()?.get("id"),
            "anchor_id" to c.params["anchor_id"]))
    }

    private fun collectedPage(u: User, c: Call): Any {
        val all = initiation(u).filter { it["is_collected"] == true }
        val page = (c["page"].toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (c["page_size"].toIntOrNull() ?: 25).coerceAtLeast(1)
        val items = all.drop((page - 1) * size).take(size)
        return ok(mapOf("items" to items, "has_more" to (page * size < all.size), "total" to all.size))
    }

    private fun lessons(): List<Map<String, Any>> = videos("lessons").map { (id, name) ->
        val srt = File(dataDir, "lessons").listFiles { f -> f.name.startsWith("$id-") }!!.first()
        mapOf("category" to "lesson", "description" to srtText(srt).take(60), "duration" to srtEnd(srt), "id" to id.toLong(),
            "jpg_url" to "https://$API_HOST/media/lessons/$id.jpg", "level" to "A1", "mp4_url" to "https://$API_HOST/media/lessons/$id.mp4",
            "name" to name, "knowledge" to "https://$API_HOST/media/lessons/$id.json", "srt_type" to "cn_en", "srt_url" to "https://$API_HOST/media/lessons/$id.srt",
            "status" to 1, "view_count" to 0, "weight" to 0)
    }

    private fun srtText(srt: File) = srt.readLines().filter { it.isNotBlank() && !it.contains("-->") && it.toIntOrNull() == null }.joinToString(" ")

    private fun srtEnd(srt: File): Long = srt.readLines().filter { it.contains("-->") }.maxOfOrNull {
        val t = it.substringAfter("-->").trim().split(':', ',')
        t[0].toLong() * 3600 + t[1].toLong() * 60 + t[2].toLong() + 1
    } ?: 1

    /** A media file of a listed video: the subtitles, its knowledge points (NNN.json), a cover, or the video (made with ffmpeg when none is shipped). */
    private fun media(rel: String): Any {
        val folder = rel.substringBefore('/')
        val name = rel.substringAfter('/')
        val id = name.substringBefore('.')
        val ext = name.substringAfterLast('.')
        // a book or a lesson's knowledge points: shipped as they are
        if (folder == "books" || ext == "json") return File(File(dataDir, folder), name).takeIf { it.isFile }
            ?.let { Reply(200, if (ext == "json") "application/json" else "application/octet-stream", it.readBytes()) } ?: Reply(404, "text/plain", ByteArray(0))
        val srt = File(dataDir, folder).listFiles { f -> f.name.startsWith("$id-") && f.name.endsWith(".srt") }?.firstOrNull()
            ?: return Reply(404, "text/plain", ByteArray(0))
        if (ext == "srt") return Reply(200, "application/x-subrip", srt.readBytes())
        val out = File(storeDir, "media/$folder/$name")
        if (!out.isFile) {
            out.parentFile.mkdirs()
            val speech = srtText(srt).replace(Regex("[^A-Za-z0-9 ,.?!]"), " ")
            val args = if (ext == "jpg") listOf("-f", "lavfi", "-i", "color=c=0x2E7D32:s=320x180", "-frames:v", "1")
            else listOf("-f", "lavfi", "-i", "color=c=0x1565C0:s=320x180:d=${srtEnd(srt)}", "-f", "lavfi", "-i", "flite=text='$speech'",
                "-t", srtEnd(srt).toString(), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest")
            if (!ffmpeg(args, out)) return Reply(500, "text/plain", "ffmpeg failed".toByteArray())
        }
        return Reply(200, if (ext == "jpg") "image/jpeg" else "video/mp4", out.readBytes())
    }

    /** A video of storeDir/videos as HLS: "<name>/index.m3u8" (cut into segments by ffmpeg the first time) and its segments. */
    private fun hls(rel: String): Any {
        val name = rel.substringBefore('/')
        val video = File(storeDir, "videos/$name.mp4")
        if (rel.contains("..") || !video.isFile) return Reply(404, "text/plain", ByteArray(0))
        val dir = File(storeDir, "hls/$name")
        val playlist = File(dir, "index.m3u8")
        synchronized(this) {
            if (!playlist.isFile && !ffmpeg(listOf("-i", video.path, "-c", "copy", "-f", "hls", "-hls_time", "10", "-hls_list_size", "0",
                    "-hls_segment_filename", File(dir.also { it.mkdirs() }, "seg%03d.ts").path), playlist))
                return Reply(500, "text/plain", "ffmpeg failed".toByteArray())
        }
        val file = File(dir, rel.substringAfter('/'))
        if (!file.isFile) return Reply(404, "text/plain", ByteArray(0))
        return Reply(200, if (file.extension == "m3u8") "application/vnd.apple.mpegurl" else "video/mp2t", file.readBytes())
    }

    /** Speech for a word or a sentence, spoken by ffmpeg's flite voice, as MP3. */
    private fun speech(text: String): Any {
        val clean = text.replace(Regex("[^A-Za-z0-9 ,.?!']"), " ").replace("'", "").trim()
        if (clean.isEmpty()) return Reply(400, "text/plain", "nothing to say".toByteArray())
        val out = File(storeDir, "speech/${md5(clean)}.mp3")
        if (!out.isFile && !ffmpeg(listOf("-f", "lavfi", "-i", "flite=text='$clean'", "-c:a", "libmp3lame"), out.also { it.parentFile.mkdirs() }))
            return Reply(500, "text/plain", "ffmpeg failed".toByteArray())
        return Reply(200, "audio/mpeg", out.readBytes())
    }

    private fun ffmpeg(args: List<String>, out: File): Boolean {
        val tmp = File(out.parentFile, "tmp-" + out.name)
        val p = ProcessBuilder(listOf("ffmpeg", "-y", "-loglevel", "error") + args + tmp.path).redirectErrorStream(true).start()
        p.inputStream.readBytes()
        return p.waitFor() == 0 && tmp.renameTo(out)
    }

    // ---- words

    /** The dictionary file: word, UK and US phonetics, definition, and the inflected forms. */
    private fun dict(): Map<String, Map<String, String>> = File(dataDir, "dict.tsv").readLines().filter { it.isNotBlank() && !it.startsWith("#") }
        .associate { line ->
            val f = line.split('\t') + List(10) { "" }
            f[0].lowercase() to mapOf("phonetic_uk" to f[1], "phonetic_us" to f[2], "definition" to f[3], "plural" to f[4],
                "past_tense" to f[5], "past_participle" to f[6], "present_participle" to f[7], "third_person" to f[8],
                "comparative" to f[9], "superlative" to f[10])
        }

    private fun dictJson(q: String): Any {
        val e = dict()[q.lowercase()] ?: return mapOf("input" to q, "ec" to null)
        return mapOf("input" to q, "ec" to mapOf("word" to listOf(mapOf("ukphone" to e["phonetic_uk"], "usphone" to e["phonetic_us"],
            "trs" to e["definition"]!!.split('；').map { mapOf("tr" to listOf(mapOf("l" to mapOf("i" to listOf(it))))) }))))
    }

    /** Word by word from the dictionary's first sense (an inflected form counts as its word); words it lacks stay as they are. */
    private fun translate(line: String): String {
        val d = dict()
        val forms = d.flatMap { (word, e) -> e.filterKeys { it != "definition" && !it.startsWith("phonetic") }.values.filter { it.isNotEmpty() }.map { it to word } }.toMap()
        return Regex("[A-Za-z']+|[^A-Za-z']+").findAll(line).joinToString("") { m ->
            val w = m.value.lowercase()
            (d[w] ?: d[forms[w]])?.get("definition")?.substringBefore('；')?.substringAfter(". ")?.substringBefore('，') ?: m.value
        }
    }

    private fun learnedWords(c: Call): List<Pair<String, String>> =
        if (c.params.containsKey("words")) JsonParser.parseString(c["words"]).asJsonArray.map {
            val o = it.asJsonObject
            o["word"].asString to (o["type"]?.asString ?: "")
        } else listOf(c["word"] to c["type"])

    private fun learnedPage(u: User, c: Call): Any {
        val since = c["last_sync_time"].toLongOrNull() ?: 0
        val all = u.learned.filter { (_, v) -> (c["type"].isEmpty() || v.first == c["type"]) && v.second >= since }
            .map { (w, v) -> mapOf("word" to w, "type" to v.first) }
        val page = (c["page"].toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (c["page_size"].toIntOrNull() ?: 10).coerceAtLeast(1)
        return ok(mapOf("words" to all.drop((page - 1) * size).take(size), "has_more" to (page * size < all.size)))
    }

    // ---- learning records and subtitle tasks

    private fun record(u: User, md5: String) = records.getOrPut(u.uid) { ConcurrentHashMap() }.getOrPut(md5) { Record(md5) }

    /** One period (serialno) holds the latest seconds reported for it, so a resend does not count twice. */
    private fun duration(u: User, c: Call): Any {
        val watch = c["watch_sec"].toLongOrNull() ?: return fail(1003, "bad watch_sec")
        val listen = c["listen_sec"].toLongOrNull() ?: return fail(1003, "bad listen_sec")
        record(u, c["alone_md5"]).durations[c["serialno"]] = Triple(LocalDate.now().toString(), watch, listen)
        return ok(null)
    }

    private fun stats(u: User, md5: String): Map<String, Any> {
        val all = records[u.uid]?.values.orEmpty()
        val periods = all.flatMap { it.durations.values }
        val today = periods.filter { it.first == LocalDate.now().toString() }
        val video = all.firstOrNull { it.md5 == md5 }
        val vp = video?.durations?.values.orEmpty()
        val levels = settings["stats_levels"].asJsonArray.map { it.asInt }
        return mapOf("display" to mapOf("lv1" to levels[0], "lv2" to levels[1], "lv3" to levels[2]),
            "mission_days" to periods.map { it.first }.distinct().size,
            "today" to mapOf("learning_seconds" to today.sumOf { it.second + it.third }, "listen_seconds" to today.sumOf { it.third }, "watch_seconds" to today.sumOf { it.second }),
            "total_learning_seconds" to periods.sumOf { it.second + it.third }, "total_listen_seconds" to periods.sumOf { it.third },
            "total_watch_seconds" to periods.sumOf { it.second }, "updated_at" to System.currentTimeMillis() / 1000,
            "video" to mapOf("learning_seconds" to vp.sumOf { it.second + it.third }, "listen_seconds" to vp.sumOf { it.third },
                "play" to (video?.plays ?: 0), "watch_seconds" to vp.sumOf { it.second }))
    }

    /**
     * A subtitle task: a video the server is asked about starts at status 0; its first part (or, for a short
     * video, the placeholder [EMPTY_AUDIO]) moves it to 3, which asks for the whole audio; the whole audio makes
     * the subtitles and ends it at 999. The audio must be in the storage. No speech recognition runs here: the
     * lines are the stretches of sound between the audio's silences, at most five seconds each, numbered.
     */
    private fun submitTask(u: User, c: Call): Any {
        // the key as stored, or the address the upload answered with
        val audioKey = c["audio_key"].let { if ("://" in it) URI(it).path else it }.trimStart('/')
        val audio = storedFiles().firstOrNull { it.invariantSeparatorsPath.endsWith("/$audioKey") }
        if (audio == null && !(c.path.endsWith("capture") && c["audio_key"] == EMPTY_AUDIO)) return fail(1004, "audio not uploaded")
        val key = "${u.uid}/${c["alone_md5"]}"
        if (c.path.endsWith("capture")) {
            tasks[key] = task(u, c, 3, "", about = 60)
            return ok(null)
        }
        val srt = File(storeDir, "subtitles/${c["alone_md5"]}.srt").apply { parentFile.mkdirs() }
        srt.writeText(soundStretches(audio!!).mapIndexed { i, (from, to) ->
            "${i + 1}\n${srtTime(from)} --> ${srtTime(to)}\nLine ${i + 1}\n"
        }.joinToString("\n"))
        tasks[key] = task(u, c, 999, "https://$API_HOST/subtitles/${srt.name}")
        return ok(null)
    }

    private fun task(u: User, c: Call, status: Int, srt: String, about: Int = 0): MutableMap<String, Any?> {
        val time = java.time.LocalDateTime.now().toString()
        return mutableMapOf("count" to 0.0, "info" to mapOf("id" to tasks.size + 1L, "uid" to u.uid.toLong(),
            "name" to c["video_name"], "logo" to "", "video_hash" to c["alone_md5"], "knowledge" to "", "srt_file" to srt,
            "srt_type" to "en", "reason" to "", "created_at" to time, "updated_at" to time, "about" to about, "sec" to 0.0, "status" to status))
    }

    /** The audio's stretches of sound in seconds, cut at the silences ffmpeg finds and into pieces of at most 5 s. */
    private fun soundStretches(audio: File): List<Pair<Double, Double>> {
        val p = ProcessBuilder("ffmpeg", "-i", audio.path, "-af", "silencedetect=noise=-35dB:d=0.4", "-f", "null", "-").redirectErrorStream(true).start()
        val log = p.inputStream.bufferedReader().readText().also { p.waitFor() }
        val length = Regex("time=(\\d+):(\\d+):([\\d.]+)").findAll(log).lastOrNull()?.destructured
            ?.let { (h, m, sec) -> h.toInt() * 3600 + m.toInt() * 60 + sec.toDouble() } ?: 0.0
        val marks = Regex("silence_(start|end): ([\\d.]+)").findAll(log).map { it.groupValues[1] to it.groupValues[2].toDouble() }.toList()
        val sound = mutableListOf<Pair<Double, Double>>()
        var from = 0.0
        for ((kind, at) in marks) if (kind == "start") { if (at > from) sound += from to at } else from = at
        if (length > from && marks.lastOrNull()?.first != "start") sound += from to length
        return sound.flatMap { (a, b) -> generateSequence(a) { it + 5 }.takeWhile { it < b }.map { it to minOf(it + 5, b) }.toList() }
    }

    private fun srtTime(sec: Double): String {
        val ms = (sec * 1000).toLong()
        return "%02d:%02d:%02d,%03d".format(ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000)
    }

    private fun createOrder(u: User, c: Call): Any {
        if (c["md5_info"] != md5(u.uid)) return fail(1002, "bad md5_info")
        val products = settings["products"].asJsonObject["price_info"].asJsonArray.map { it.asJsonObject }
        val product = products.firstOrNull { it["id"].asString == c["product_id"] } ?: return fail(1004, "no such product")
        val no = "T" + System.currentTimeMillis() + orders.size
        val amount = product["current_price"].asString.toDouble()
        orders[no] = mutableMapOf("out_trade_no" to no, "uid" to u.uid, "product_id" to c["product_id"], "paid" to false,
            "payment_type" to (c["payment_type"].toIntOrNull() ?: 0), "total_amount" to amount)
        return ok(mapOf("out_trade_no" to no, "payment_type" to (c["payment_type"].toIntOrNull() ?: 0), "total_amount" to amount,
            "signStatus" to 2, "isRenewal" to 2, "outTradeNo" to no, "amount" to amount, "totalAmount" to amount, "productId" to c["product_id"]))
    }

    /** The WeChat Pay prepay order the app hands to WeChat for [order]; its sign covers the other fields. */
    private fun prepay(order: Map<String, Any?>): Any {
        val fields = linkedMapOf("app_id" to WECHAT_APP_ID, "partner_id" to "stub-partner", "prepay_id" to "wx" + order["out_trade_no"],
            "nonce_str" to UUID.randomUUID().toString().replace("-", ""), "time_stamp" to now().toString())
        return ok(fields + ("pay_sign" to md5(fields.entries.joinToString("&") { "${it.key}=${it.value}" })))
    }

    // ---- upload storage (Ali OSS and Tencent COS hosts): PUT with an issued session token, then GET

    private fun issue(): Triple<String, String, String> =
        Triple("STS." + UUID.randomUUID().toString().take(8), UUID.randomUUID().toString(), UUID.randomUUID().toString().also { tokens += it })

    private fun storedFiles(): List<File> = File(storeDir, "objects").walkTopDown().filter { it.isFile }.toList()

    private fun storage(c: Call): Any {
        val key = c.path.trimStart('/').let { if (c.host !in STORAGE_HOSTS) it.substringAfter('/') else it }
        val bucketHost = if (c.host in STORAGE_HOSTS) c.host else "$OSS_BUCKET.$OSS_HOST"
        if (key.isEmpty() || key.contains("..")) return Reply(400, "text/plain", "bad key".toByteArray())
        val file = File(storeDir, "objects/$bucketHost/$key")
        return when (c.method) {
            "PUT" -> {
                // Only the session token is checked here. Aliyun OSS and Tencent COS verify the
                // signed Authorization header on a PUT, but this stub never reads it, so a request
                // with a known token is stored whatever signature it carries, or with none.
                val token = c.headers["x-oss-security-token"] ?: c.headers["x-cos-security-token"]
                if (token == null || token !in tokens) Reply(403, "text/plain", "AccessDenied".toByteArray())
                else {
                    file.parentFile.mkdirs()
                    file.writeBytes(c.body)
                    Reply(200, "text/plain", ByteArray(0))
                }
            }
            "GET", "HEAD" -> if (file.isFile) Reply(200, "application/octet-stream", file.readBytes()) else Reply(404, "text/plain", "NoSuchKey".toByteArray())
            else -> Reply(405, "text/plain", ByteArray(0))
        }
    }

    private fun now() = System.currentTimeMillis() / 1000

    companion object {
        const val SETTING = "amei.server"
        /** The silent placeholder the app sends for a short video's first part; the real server hosts it. */
        const val EMPTY_AUDIO = "static/none.mp3"
        /** The signing secret as the app's code holds it (a placeholder there, the same here). */
        const val SECRET = "YOUR_SIGN_SECRET"
        /** The WeChat app id as the app's code holds it (a placeholder there, the same here). */
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        const val API_HOST = "api.service.example"
        const val API2_HOST = "api2.service.example"
        const val DICT_HOST = "dict.youdao.com"
        const val SPEECH_HOST = "api2.speech.example"
        const val OSS_HOST = "oss-cn-beijing.aliyuncs.com"
        const val OSS_BUCKET = "hy-output"
        val API_HOSTS = setOf(API_HOST, API2_HOST, "pay.service.example", "billing.example")
        val STORAGE_HOSTS = setOf("$OSS_BUCKET.$OSS_HOST", "cdn.upload.example")

        fun md5(text: String) = md5(text.toByteArray())
        fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = AppServer().start()
            println("app server at ${server.url}")
        }
    }
}

private fun createTempDir(): File = java.nio.file.Files.createTempDirectory("appserver").toFile()
