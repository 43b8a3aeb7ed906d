/*
 * Answers the drive's preview, streaming, document and share calls from the same folder on disk.
 * It runs ffprobe and ffmpeg locally for media info and HLS segments, and keeps shares, verified
 * codes and tasks only in memory.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The cloud drive's preview, player and share endpoints, working on the drive's folder tree [root]
 * (file ids from [fsId], the tokens the drive issued checked by [tokenOk]): media info and HLS
 * streaming made with ffprobe/ffmpeg, the document preview page and the file it shows, the
 * document-preview privilege, the text of an audio or video file (from its subtitles, beside it or
 * inside it), and shares (set, list, info, verify, transfer, records, cancel, task query).
 * [handle] answers a request it knows and returns false for any other. Shares expire by [clock];
 * [iotMembers] (token -> end of the membership, epoch seconds) holds who may use the document
 * preview: nobody, until a membership is entered.
 */
class DrivePreview(
    private val root: File,
    private val fsId: (String) -> Long,
    private val tokenOk: (String?) -> Boolean,
) {
    class Share(val id: Long, val shortUrl: String, val pwd: String, val period: Int, val remark: String,
                val fsids: List<Long>, val ctime: Long, val appId: String) {
        @Volatile var status = 0
    }

    private class DocTask(@Volatile var pages: List<List<String>>? = null, @Volatile var failed: Boolean = false)

    private val gson = Gson()
    val shares = ConcurrentHashMap<Long, Share>()
    private val keys = ConcurrentHashMap<String, Long>() // spwd -> share id
    private val transfers = ConcurrentHashMap<String, List<Map<String, Any?>>>()
    private val docs = ConcurrentHashMap<Long, DocTask>()
    val iotMembers = ConcurrentHashMap<String, Long>()
    @Volatile var clock: () -> Long = { System.currentTimeMillis() / 1000 }

    fun handle(ex: HttpExchange, path: String, p: Map<String, String>): Boolean {
        val known = path.startsWith("/torvatix/1.0/") || path.startsWith("/wap/doc") || path.startsWith("/api/streaming") ||
            path in setOf("/api/mediainfo", "/api/filemetas", "/rest/2.0/xpan/recent/report") ||
            (path == "/rest/2.0/xpan/device" && p["method"] == "iotqueryuinfo")
        if (!known) return false
        val token = p["access_token"] ?: p["spacetoken"]
        if (!tokenOk(token)) {
            json(ex, mapOf("errno" to -6, "alertmsg" to "invalid access token"))
            return true
        }
        // Share info always names the sharer tester with an empty avatar, rather than the account
        // that set the share.
        when (path) {
            "/api/mediainfo" -> mediaInfo(ex, p)
            "/api/streaming" -> streaming(ex, p)
            "/api/streaming/segment" -> segment(ex, p)
            "/api/streaming/subtitle" -> file(p["path"])?.let { reply(ex, 200, "text/vtt", ffmpeg(listOf("-i", it.path, "-f", "webvtt"))) } ?: missing(ex)
            "/rest/2.0/xpan/recent/report" -> json(ex, mapOf("errno" to 0))
            "/api/filemetas" -> fileMetas(ex, p)
            "/rest/2.0/xpan/device" -> iotInfo(ex, token!!)
            "/wap/doc" -> docPage(ex, p)
            "/wap/doc/file" -> byId(p["fs_id"])?.let { reply(ex, 200, "application/pdf", it.readBytes()) } ?: missing(ex)
            "/torvatix/1.0/bas/aitrans/video2doc/start" -> docStart(ex, p)
            "/torvatix/1.0/bas/aitrans/video2doc/get" -> docGet(ex, p)
            "/torvatix/1.0/share/set" -> shareSet(ex, p)
            "/torvatix/1.0/share/verify" -> shareVerify(ex, p)
            "/torvatix/1.0/share/info" -> share(ex, p) { s -> mapOf("link_info" to linkInfo(s), "share_user_info" to mapOf("userName" to "tester", "userAvatar" to "")) }
            "/torvatix/1.0/share/list" -> share(ex, p) { s -> shareList(s, p) }
            "/torvatix/1.0/share/transfer" -> share(ex, p) { s -> transfer(s, p["fsid_list"], p["to_path"], p["ondup"]) }
            "/torvatix/1.0/share/transferfromnetdisk" -> transferFromLink(ex, p)
            "/torvatix/1.0/share/record" -> shareRecord(ex, p)
            "/torvatix/1.0/share/cancel" -> shareCancel(ex, p)
            "/torvatix/1.0/share/taskquery" -> taskQuery(ex, p)
            else -> missing(ex)
        }
        return true
    }

    // ---- files

    private fun file(path: String?): File? = path?.let { File(root, it.trimStart('/')) }?.takeIf { it.exists() && it.canonicalPath.startsWith(root.canonicalPath) }

    private fun pathOf(f: File) = "/" + f.relativeTo(root).invariantSeparatorsPath

    private fun byId(id: String?): File? = id?.toLongOrNull()?.let { want -> root.walk().drop(1).firstOrNull { fsId(pathOf(it)) == want } }

    private fun category(f: File) = if (f.isDirectory) 6 else when (f.extension.lowercase()) {
        "mp4", "mkv", "avi", "mov" -> 1
        "mp3", "wav", "m4a", "aac" -> 2
        "jpg", "jpeg", "png", "gif" -> 3
        "pdf", "txt", "doc" -> 4
        else -> 6
    }

    private fun entry(f: File): Map<String, Any?> {
        val time = f.lastModified() / 1000
        // md5 is always empty here, while the real drive lists a file's md5.
        return mapOf("fs_id" to fsId(pathOf(f)), "fsid" to fsId(pathOf(f)), "path" to pathOf(f), "server_filename" to f.name,
            "isdir" to if (f.isDirectory) 1 else 0, "size" to if (f.isDirectory) 0 else f.length(), "category" to category(f), "md5" to "",
            "server_ctime" to time, "server_mtime" to time, "local_ctime" to time, "local_mtime" to time)
    }

    private fun fileMetas(ex: HttpExchange, p: Map<String, String>) {
        val paths = JsonParser.parseString(p["target"] ?: "[]").asJsonArray.map { it.asString }
        val files = paths.map { file(it) ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "file not exist", "info" to emptyList<Any>())) }
        json(ex, mapOf("errno" to 0, "info" to files.map { f ->
            entry(f) + mapOf("dlink" to "https://d.pcs.baidu.com/file/${fsId(pathOf(f))}",
                "picdocpreview" to if (category(f) == 4) "https://torvatix.baidu.com/wap/doc/file?fs_id=${fsId(pathOf(f))}" else null)
        }))
    }

    // ---- media: what ffprobe finds, and HLS playlists whose segments ffmpeg makes on request

    private class Probe(val seconds: Double, val width: Int, val height: Int)

    private fun probe(f: File): Probe? {
        val out = run(listOf("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height", "-of", "json", f.path))
            ?: return null
        val o = JsonParser.parseString(String(out)).asJsonObject
        val video = o["streams"]?.asJsonArray?.map { it.asJsonObject }?.firstOrNull { it["codec_type"]?.asString == "video" }
        return Probe(o["format"]?.asJsonObject?.get("duration")?.asString?.toDoubleOrNull() ?: return null,
            video?.get("width")?.asInt ?: 0, video?.get("height")?.asInt ?: 0)
    }

    private fun mediaInfo(ex: HttpExchange, p: Map<String, String>) {
        val f = file(p["path"]) ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "file not exist"))
        val probe = probe(f)?.takeIf { category(f) in 1..2 } ?: return json(ex, mapOf("errno" to 31023, "alertmsg" to "not an audio or video file"))
        json(ex, mapOf("errno" to 0, "info" to mapOf("size" to f.length(),
            "resolution" to if (probe.height > 0) "width:${probe.width},height:${probe.height}" else null)))
    }

    /** The lines a stream type is made at; an audio stream has none. */
    private fun lines(type: String?): Int? = when (type) {
        "M3U8_AUTO_480" -> 480
        "M3U8_AUTO_720" -> 720
        "M3U8_AUTO_1080" -> 1080
        "M3U8_HLS_MP3_128" -> 0
        else -> null
    }

    private fun streaming(ex: HttpExchange, p: Map<String, String>) {
        val f = file(p["path"]) ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "file not exist"))
        val lines = lines(p["type"]) ?: return json(ex, mapOf("errno" to 2, "alertmsg" to "bad stream type"))
        val probe = probe(f)?.takeIf { category(f) in 1..2 } ?: return json(ex, mapOf("errno" to 31023, "alertmsg" to "not an audio or video file"))
        if (lines > 480 && lines > minOf(probe.width, probe.height)) return json(ex, mapOf("errno" to 31339, "alertmsg" to "resolution not offered"))
        val q = "path=${enc(pathOf(f))}&type=${p["type"]}&access_token=${enc(p["access_token"]!!)}"
        val text = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT\n")
        f.parentFile.listFiles { s -> s.name.startsWith(f.nameWithoutExtension + ".") && s.extension in setOf("srt", "vtt") }!!.sorted().forEach { s ->
            val language = s.nameWithoutExtension.removePrefix(f.nameWithoutExtension).trimStart('.').ifEmpty { "und" }
            text.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"${s.name}\",LANGUAGE=\"$language\",URI=\"/api/streaming/subtitle?path=${enc(pathOf(s))}&access_token=${enc(p["access_token"]!!)}\"\n")
        }
        var start = 0
        while (start < probe.seconds) {
            text.append("#EXTINF:${"%.3f".format(java.util.Locale.ROOT, minOf(SEGMENT.toDouble(), probe.seconds - start))},\n/api/streaming/segment?$q&start=$start\n")
            start += SEGMENT
        }
        reply(ex, 200, "application/vnd.apple.mpegurl", text.append("#EXT-X-ENDLIST\n").toString().toByteArray())
    }

    private fun segment(ex: HttpExchange, p: Map<String, String>) {
        val f = file(p["path"]) ?: return missing(ex)
        val lines = lines(p["type"]) ?: return missing(ex)
        val cut = listOf("-ss", p["start"] ?: "0", "-t", SEGMENT.toString(), "-i", f.path)
        val codec = if (lines == 0) listOf("-vn", "-c:a", "libmp3lame", "-b:a", "128k")
        else listOf("-vf", "scale=-2:'min($lines,ih)'", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac")
        reply(ex, 200, "video/mp2t", ffmpeg(cut + codec + listOf("-f", "mpegts")))
    }

    private fun ffmpeg(args: List<String>): ByteArray = run(listOf("ffmpeg", "-v", "error") + args + "-") ?: ByteArray(0)

    private fun run(command: List<String>): ByteArray? {
        val process = ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        val out = process.inputStream.readBytes()
        return if (process.waitFor() == 0) out else null
    }

    // ---- the document preview

    private fun iotInfo(ex: HttpExchange, token: String) {
        val until = iotMembers[token] ?: 0
        // isSvip and startTime are always 0 here, and the privilege comes only from what was
        // entered in iotMembers.
        json(ex, mapOf("errno" to 0, "data" to mapOf("hasPrivilege" to if (clock() < until) 1 else 0,
            "isSvip" to 0, "isIotSvip" to if (until > 0) 1 else 0, "startTime" to 0, "endTime" to until)))
    }

    /** The document page: the file's name, and the file shown in a frame. */
    private fun docPage(ex: HttpExchange, p: Map<String, String>) {
        val f = byId(p["fs_id"])?.takeIf { category(it) == 4 } ?: return missing(ex)
        val name = f.name.replace("&", "&amp;").replace("<", "&lt;")
        reply(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$name</title></head>" +
            "<body><h1 id=\"name\">$name</h1><iframe id=\"doc\" src=\"/wap/doc/file?fs_id=${p["fs_id"]}&access_token=${enc(p["access_token"]!!)}\"" +
            " style=\"width:100%;height:90vh;border:0\"></iframe></body></html>").toByteArray())
    }

    // ---- the text of an audio or video file: its subtitle lines, in pages

    private fun docStart(ex: HttpExchange, p: Map<String, String>) {
        val f = byId(p["fsid"]) ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "file not exist"))
        if (category(f) !in 1..2) return json(ex, mapOf("errno" to 31023, "alertmsg" to "not an audio or video file"))
        val id = fsId(pathOf(f))
        val task = DocTask()
        docs[id] = task
        Thread {
            val srt = f.parentFile.listFiles { s -> s.name.startsWith(f.nameWithoutExtension + ".") && s.extension == "srt" }!!.sorted().firstOrNull()
            val text = srt?.readText() ?: String(ffmpeg(listOf("-i", f.path, "-map", "0:s:0", "-f", "srt")))
            val lines = text.lines().filter { it.isNotBlank() && !it.contains("-->") && it.trim().toIntOrNull() == null }
            if (lines.isEmpty()) task.failed = true else task.pages = lines.chunked(PAGE_LINES)
        }.start()
        json(ex, mapOf("errno" to 0, "data" to mapOf("taskId" to id.toString(), "status" to 0)))
    }

    private fun docGet(ex: HttpExchange, p: Map<String, String>) {
        val task = p["fsid"]?.toLongOrNull()?.let { docs[it] } ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "no such task"))
        if (task.failed) return json(ex, mapOf("errno" to 31290, "alertmsg" to "no speech text found"))
        val pages = task.pages
        val page = p["page"]?.toIntOrNull() ?: 0
        if (pages != null && page !in pages.indices) return json(ex, mapOf("errno" to 2, "alertmsg" to "no such page"))
        json(ex, mapOf("errno" to 0, "data" to mapOf("page" to page, "pageCount" to (pages?.size ?: 0),
            "finished" to if (pages == null) 0 else 1, "content" to pages?.get(page))))
    }

    // ---- shares

    private fun linkInfo(s: Share) = mapOf("short_url" to s.shortUrl, "share_id" to s.id, "remark" to s.remark, "period" to s.period,
        "ctime" to s.ctime.toString(), "link" to link(s), "appid" to s.appId, "status" to s.status.toString(), "mtime" to s.ctime.toString(), "pwd" to s.pwd)

    private fun link(s: Share) = "https://pan.baidu.com/s/${s.shortUrl}"

    /** A share has ended once cancelled, or [Share.period] days (0: never) after it was set. */
    private fun ended(s: Share) = s.status != 0 || (s.period > 0 && clock() >= s.ctime + s.period * 86400L)

    private fun shareSet(ex: HttpExchange, p: Map<String, String>) {
        val ids = runCatching { JsonParser.parseString(p["fsid_list"]).asJsonArray.map { it.asLong } }.getOrNull()
        if (ids.isNullOrEmpty() || ids.any { byId(it.toString()) == null }) return json(ex, mapOf("errno" to -9, "alertmsg" to "file not exist"))
        val period = p["period"]?.toIntOrNull() ?: -1
        if (period !in setOf(0, 1, 7, 30, 365)) return json(ex, mapOf("errno" to 2, "alertmsg" to "bad period"))
        val pwd = p["pwd"].orEmpty()
        if (!pwd.matches(Regex("[0-9a-zA-Z]{4}"))) return json(ex, mapOf("errno" to 2, "alertmsg" to "the share code must be 4 letters or digits"))
        val s = Share(shares.size + 1L, "1" + UUID.randomUUID().toString().replace("-", "").take(10), pwd, period, p["remark"].orEmpty(),
            ids, clock(), p["appid"].orEmpty())
        shares[s.id] = s
        json(ex, mapOf("errno" to 0, "data" to mapOf("share_id" to s.id, "short_url" to s.shortUrl, "link" to link(s), "pwd" to s.pwd,
            "period" to s.period.toString(), "remark" to s.remark)))
    }

    private fun byUrl(url: String?): Share? = url?.let { u -> shares.values.firstOrNull { it.shortUrl == u.substringAfterLast('/') } }

    private fun shareVerify(ex: HttpExchange, p: Map<String, String>) {
        val s = byUrl(p["short_url"]) ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "share not exist"))
        if (ended(s)) return json(ex, mapOf("errno" to 105, "alertmsg" to "share has ended"))
        if (p["pwd"] != s.pwd) return json(ex, mapOf("errno" to -12, "alertmsg" to "wrong share code"))
        val key = UUID.randomUUID().toString()
        keys[key] = s.id
        json(ex, mapOf("errno" to 0, "data" to mapOf("spwd" to key)))
    }

    /** Runs [block] for the share the call names, once its code has been verified (spwd) and while it lasts. */
    private fun share(ex: HttpExchange, p: Map<String, String>, block: (Share) -> Any) {
        val s = byUrl(p["short_url"]) ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "share not exist"))
        if (ended(s)) return json(ex, mapOf("errno" to 105, "alertmsg" to "share has ended"))
        if (keys[p["spwd"]] != s.id) return json(ex, mapOf("errno" to -12, "alertmsg" to "share code not verified"))
        json(ex, mapOf("errno" to 0, "data" to block(s)))
    }

    private fun shareList(s: Share, p: Map<String, String>): Any {
        val top = s.fsids.mapNotNull { byId(it.toString()) }
        val files = p["dir"]?.let { dir -> top.firstOrNull { pathOf(it) == dir || dir.startsWith(pathOf(it) + "/") }?.let { file(dir) }?.listFiles()?.sorted() }
            ?: top
        val size = (p["page_size"]?.toIntOrNull() ?: 100).coerceAtLeast(1)
        val page = (p["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return mapOf("list" to files.drop((page - 1) * size).take(size).map(::entry), "count" to files.size)
    }

    /** Copies the share's files (all, or those of [fsidList]) into [toPath]; a name taken is failed, skipped, replaced or copied anew by [ondup]. */
    private fun transfer(s: Share, fsidList: String?, toPath: String?, ondup: String?): Any {
        val wanted = fsidList?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asLong } }?.takeIf { it.isNotEmpty() } ?: s.fsids
        val dest = File(root, toPath.orEmpty().trimStart('/')).apply { mkdirs() }
        val list = wanted.mapNotNull { byId(it.toString()) }.map { src ->
            var to = File(dest, src.name)
            val code = when {
                !to.exists() || ondup == "overwrite" -> 0
                ondup == "newcopy" -> { to = generateSequence(1) { it + 1 }.map { File(dest, "${src.nameWithoutExtension}($it)" + src.extension.let { e -> if (e.isEmpty()) "" else ".$e" }) }.first { !it.exists() }; 0 }
                ondup == "skip" -> 0
                else -> -8
            }
            if (code == 0 && !(ondup == "skip" && to.exists())) { to.deleteRecursively(); src.copyRecursively(to) }
            mapOf("from" to pathOf(src), "to" to pathOf(to), "size" to src.length(), "errorCode" to code)
        }
        val id = UUID.randomUUID().toString()
        transfers[id] = list
        return mapOf("task_id" to id, "extra" to mapOf("list" to list.filter { it["errorCode"] == 0 }.map { mapOf("from" to it["from"], "to" to it["to"]) }))
    }

    private fun transferFromLink(ex: HttpExchange, p: Map<String, String>) {
        val s = byUrl(p["link"]) ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "share not exist"))
        if (ended(s)) return json(ex, mapOf("errno" to 105, "alertmsg" to "share has ended"))
        if (p["pwd"] != s.pwd) return json(ex, mapOf("errno" to -12, "alertmsg" to "wrong share code"))
        json(ex, mapOf("errno" to 0, "data" to transfer(s, null, p["to_path"], p["ondup"])))
    }

    private fun taskQuery(ex: HttpExchange, p: Map<String, String>) {
        val list = transfers[p["task_id"]] ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "no such task"))
        // Transfers are done before share/transfer answers, so every task found here reports
        // success at progress 100.
        json(ex, mapOf("errno" to 0, "data" to mapOf("task_id" to p["task_id"], "status" to "success", "progress" to 100,
            "desc" to mapOf("successNum" to list.count { it["errorCode"] == 0 }, "list" to list))))
    }

    private fun shareRecord(ex: HttpExchange, p: Map<String, String>) {
        val all = shares.values.sortedByDescending { it.id }
        val size = (p["page_size"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
        val page = (p["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        json(ex, mapOf("errno" to 0, "data" to mapOf("count" to all.size, "list" to all.drop((page - 1) * size).take(size).map { s ->
            val first = byId(s.fsids.first().toString())
            mapOf("appID" to (s.appId.toIntOrNull() ?: 0), "shareID" to s.id, "shortUrl" to s.shortUrl, "link" to link(s), "remark" to s.remark,
                "status" to if (ended(s)) 1 else 0, "ctime" to s.ctime, "mtime" to s.ctime, "pwd" to s.pwd, "period" to s.period,
                "fsid" to s.fsids.map { it.toString() }, "typicalName" to (first?.name ?: ""), "typicalCategory" to (first?.let { category(it).toString() } ?: ""))
        })))
    }

    private fun shareCancel(ex: HttpExchange, p: Map<String, String>) {
        val ids = Regex("\\d+").findAll(p["share_id_list"].orEmpty()).map { it.value.toLong() }.toList()
        val done = ids.mapNotNull { shares[it] }.filter { it.status == 0 }.onEach { it.status = 1 }
        json(ex, mapOf("errno" to 0, "data" to mapOf("total_cnt" to ids.size, "update_cnt" to done.size)))
    }

    // ---- answers

    private fun enc(s: String) = java.net.URLEncoder.encode(s, "UTF-8")

    private fun missing(ex: HttpExchange) = reply(ex, 404, "text/plain", ByteArray(0))

    private fun json(ex: HttpExchange, value: Any) = reply(ex, 200, "application/json", gson.toJson(value).toByteArray())

    private fun reply(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private companion object {
        const val SEGMENT = 10
        const val PAGE_LINES = 20
    }
}
