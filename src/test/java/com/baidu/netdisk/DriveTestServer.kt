package com.baidu.netdisk

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * The cloud drive's file API for the tests, over a folder tree on disk: the endpoints the SDK's
 * jobs and the download engine call, with the parameters they send and the JSON fields they parse.
 * Tokens are the ones its sign-in page issued; others get errno -6.
 */
class DriveTestServer(private val root: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val gson = Gson()
    private val ids = LinkedHashMap<String, Long>()
    private val tokens = mutableSetOf<String>()
    private val tasks = HashMap<Long, List<Map<String, String>>>()
    @Volatile var passportHits = 0
    val base get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                send(ex, 500, e.toString().toByteArray())
            }
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
    }

    fun stop() = server.stop(0)

    /** A token as the sign-in page would issue it. */
    fun issueToken(): String = UUID.randomUUID().toString().also { tokens += it }

    fun fsId(path: String): Long = synchronized(ids) { ids.getOrPut(path) { 1000L + ids.size } }

    private fun file(path: String) = File(root, path.trimStart('/'))

    private fun handle(ex: HttpExchange) {
        val p = params(ex)
        val path = ex.requestURI.path
        if (path.startsWith("/passport/")) {
            passportHits++
            return if (path == "/passport/fail") send(ex, 500, ByteArray(0)) else json(ex, p)
        }
        if (path == "/oauth/2.0/authorize") {
            return json(ex, mapOf("errNo" to 0, "authorization_code" to "code-" + UUID.randomUUID(),
                "access_token" to issueToken(), "expires_in" to 2592000, "openid" to "open-1", "state" to p["state"]))
        }
        if (p["access_token"] !in tokens) {
            return if (path.startsWith("/file/")) send(ex, 403, ByteArray(0))
            else json(ex, mapOf("errno" to -6, "alertmsg" to "invalid access token"))
        }
        when (path + "?" + (p["method"] ?: "")) {
            "/rest/2.0/xpan/file?list" -> list(ex, p)
            "/rest/2.0/xpan/file?search" -> search(ex, p)
            "/rest/2.0/xpan/file?filemanager" -> fileManager(ex, p)
            "/rest/2.0/xpan/multimedia?filemetas" -> fileMetas(ex, p)
            "/rest/2.0/xpan/multimedia?create" -> create(ex, p)
            "/rest/2.0/xpan/multimedia?categorylist" -> categoryList(ex, p)
            "/rest/2.0/xpan/multimedia?getabilitylist" -> json(ex, mapOf("errno" to 0, "data" to mapOf("mediaRate" to 1)))
            "/rest/2.0/xpan/nas?uinfo" -> json(ex, mapOf("errno" to 0, "baiduName" to "tester", "netdiskName" to "tester",
                "avatarUrl" to "$base/avatar.png", "vipType" to 0, "uk" to 42L))
            "/api/quota?" -> json(ex, mapOf("errno" to 0, "total" to (1L shl 40), "used" to root.walk().filter { it.isFile }.sumOf { it.length() }))
            "/api/report/user?" -> json(ex, mapOf("errno" to 0))
            "/api/taskquery?" -> taskQuery(ex, p)
            else -> if (path.startsWith("/file/")) download(ex, path.removePrefix("/file/").toLong()) else send(ex, 404, ByteArray(0))
        }
    }

    private fun entry(f: File): Map<String, Any?> {
        val path = "/" + f.relativeTo(root).invariantSeparatorsPath
        val time = f.lastModified() / 1000
        return mapOf("category" to category(f), "fs_id" to fsId(path), "md5" to "", "isdir" to if (f.isDirectory) 1 else 0,
            "local_ctime" to time, "local_mtime" to time, "path" to path, "server_ctime" to time,
            "server_filename" to f.name, "filename" to f.name, "server_mtime" to time,
            "size" to if (f.isDirectory) 0 else f.length())
    }

    private fun category(f: File) = if (f.isDirectory) 6 else when (f.extension.lowercase()) {
        "mp4", "mkv", "avi" -> 1
        "mp3", "wav" -> 2
        "jpg", "png" -> 3
        "pdf", "txt", "doc" -> 4
        else -> 6
    }

    private fun list(ex: HttpExchange, p: Map<String, String>) {
        val dir = file(p["dir"] ?: "/")
        if (!dir.isDirectory) return json(ex, mapOf("errno" to -9, "alertmsg" to "file not exist"))
        val key: (File) -> Comparable<*> = when (p["order"]) {
            "time" -> { f -> f.lastModified() }
            "size" -> { f -> f.length() }
            else -> { f -> f.name }
        }
        var files = dir.listFiles()!!.sortedWith(compareBy(key))
        if (p["desc"] == "1") files = files.reversed()
        val start = p["start"]?.toInt() ?: 0
        val limit = p["limit"]?.toInt() ?: 1000
        json(ex, mapOf("errno" to 0, "list" to files.drop(start).take(limit).map(::entry)))
    }

    private fun search(ex: HttpExchange, p: Map<String, String>) {
        val hits = (file(p["dir"] ?: "/").listFiles() ?: emptyArray()).filter { it.name.contains(p["key"] ?: "") }.sortedBy { it.name }
        val num = p["num"]?.toInt() ?: 100
        val page = hits.drop(((p["page"]?.toInt() ?: 1) - 1) * num)
        json(ex, mapOf("errno" to 0, "items" to page.take(num).map(::entry), "hasMore" to if (page.size > num) 1 else 0))
    }

    private fun categoryList(ex: HttpExchange, p: Map<String, String>) {
        val hits = root.walk().filter { it.isFile && category(it).toString() == p["category"] }.sortedBy { it.name }.toList()
        val limit = p["limit"]?.toInt() ?: 100
        val rest = hits.drop((p["start"]?.toInt() ?: 0) * limit)
        json(ex, mapOf("errno" to 0, "items" to rest.take(limit).map(::entry), "hasMore" to if (rest.size > limit) 1 else 0))
    }

    private fun fileMetas(ex: HttpExchange, p: Map<String, String>) {
        val wanted = JsonParser.parseString(p["fsids"] ?: "[]").asJsonArray.map { it.asLong }
        val byId = root.walk().drop(1).associateBy { fsId("/" + it.relativeTo(root).invariantSeparatorsPath) }
        if (wanted.any { it !in byId }) return json(ex, mapOf("errno" to -9, "alertmsg" to "file not exist", "list" to emptyList<Any>()))
        json(ex, mapOf("errno" to 0, "list" to wanted.map { id ->
            entry(byId.getValue(id)) + if (p["dlink"] == "1") mapOf("dlink" to "$base/file/$id?sign=1") else emptyMap()
        }))
    }

    private fun create(ex: HttpExchange, p: Map<String, String>) {
        val dir = file(p["path"]!!)
        if (dir.exists()) return json(ex, mapOf("errno" to -8, "alertmsg" to "file already exists"))
        dir.mkdirs()
        val e = entry(dir)
        json(ex, e + mapOf("errno" to 0, "ctime" to e["server_ctime"], "mtime" to e["server_mtime"], "status" to 0, "name" to e["path"]))
    }

    private fun fileManager(ex: HttpExchange, p: Map<String, String>) {
        val items = JsonParser.parseString(p["filelist"]).asJsonArray
        val done = mutableListOf<Map<String, String>>()
        val info = items.map { item ->
            val from = if (item.isJsonPrimitive) item.asString else item.asJsonObject["path"].asString
            val src = file(from)
            val dest = when (p["opera"]) {
                "rename" -> File(src.parentFile, item.asJsonObject["newname"].asString)
                "move", "copy" -> File(file(item.asJsonObject["dest"].asString), item.asJsonObject["newname"].asString)
                else -> null
            }
            val errno = when {
                !src.exists() -> -9
                dest != null && dest.exists() && p["ondup"] != "overwrite" -> -8
                else -> {
                    when (p["opera"]) {
                        "delete" -> src.deleteRecursively()
                        "copy" -> src.copyRecursively(dest!!, overwrite = true)
                        else -> { dest!!.delete(); src.renameTo(dest) }
                    }
                    done += mapOf("from" to from, "to" to (dest?.let { "/" + it.relativeTo(root).invariantSeparatorsPath } ?: ""))
                    0
                }
            }
            mapOf("errno" to errno, "path" to from)
        }
        val taskId = synchronized(tasks) { (tasks.size + 1L).also { tasks[it] = done } }
        json(ex, mapOf("errno" to if (info.all { it["errno"] == 0 }) 0 else 12, "taskId" to taskId, "info" to info))
    }

    private fun taskQuery(ex: HttpExchange, p: Map<String, String>) {
        val done = tasks[p["taskid"]?.toLongOrNull()] ?: return json(ex, mapOf("errno" to -9, "alertmsg" to "no such task"))
        json(ex, mapOf("errno" to 0, "task_errno" to 0, "status" to "success", "progress" to 100, "list" to done, "total" to done.size))
    }

    private fun download(ex: HttpExchange, id: Long) {
        val f = root.walk().firstOrNull { it.isFile && fsId("/" + it.relativeTo(root).invariantSeparatorsPath) == id }
            ?: return send(ex, 404, ByteArray(0))
        val bytes = f.readBytes()
        val from = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt()
        if (from == null) send(ex, 200, bytes) else send(ex, 206, bytes.copyOfRange(from, bytes.size))
    }

    private fun params(ex: HttpExchange): Map<String, String> {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return (listOfNotNull(ex.requestURI.rawQuery, body.takeIf { ex.requestMethod == "POST" }))
            .flatMap { it.split('&') }.filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }

    private fun json(ex: HttpExchange, value: Any) {
        ex.responseHeaders.add("Content-Type", "application/json")
        send(ex, 200, gson.toJson(value).toByteArray())
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray) {
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }
}
