/*
 * Serves the drive's sign-in, file, quota, task and download calls from a folder on disk, keeping
 * ids, tokens, codes and tasks only in memory.
 */
package stubserver

import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The cloud drive's part of [AppServer]: its web sign-in page, its file API and its download links,
 * over a folder tree on disk ([root]). The sign-in page issues an authorization code and a token;
 * the app's backend (`/sso/baidu-oauth`) exchanges the code for that token, and `/sso/baidu-refresh`
 * gives a new token for a refresh token. Only issued tokens are served; others get errno -6.
 */
class Drive(val root: File, private val base: () -> String) {
    private val ids = LinkedHashMap<String, Long>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val codes = ConcurrentHashMap<String, String>() // authorization code -> token
    private val refreshTokens = ConcurrentHashMap<String, String>() // refresh token -> token
    private val tasks = HashMap<Long, List<Map<String, String>>>()
    /** The upload endpoints, writing into the same tree. */
    private val upload = DriveUpload(root, ::fsId)
    /** The preview, player and share endpoints over the same tree, taking the tokens issued here. */
    val preview = DrivePreview(root, ::fsId) { it != null && it in tokens }

    init {
        root.mkdirs()
    }

    /** A token as the sign-in page would issue it. */
    fun issueToken(): String = UUID.randomUUID().toString().also { tokens += it }

    /**
     * Ids here belong to paths and are counted from 1000 in the order paths are first seen. A
     * renamed or moved file therefore gets a new id, unlike the real drive, where a file keeps its
     * fs_id.
     */
    fun fsId(path: String): Long = synchronized(ids) { ids.getOrPut(path) { 1000L + ids.size } }

    /** A file of [size] bytes at [path] in the drive. */
    fun put(path: String, size: Int): File = file(path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size) { (it * 31 % 251).toByte() })
    }

    private fun file(path: String) = File(root, path.trimStart('/'))

    /** The answer to a call of the drive, or null when the call is not the drive's. */
    fun route(c: AppServer.Call): Any? {
        val p = c.params
        // The authorize call answers at once with JSON holding both the code and the token, with
        // no sign-in step. The real OAuth authorize endpoint instead shows a sign-in page and
        // redirects.
        if (c.path == "/oauth/2.0/authorize") {
            val token = issueToken()
            val code = "code-" + UUID.randomUUID()
            codes[code] = token
            return mapOf("errNo" to 0, "authorization_code" to code, "access_token" to token, "expires_in" to EXPIRES_IN,
                "openid" to "open-1", "state" to p["state"])
        }
        val isFile = c.path.startsWith("/file/")
        if (!isFile && !c.path.startsWith("/rest/2.0/xpan/") && !c.path.startsWith("/rest/2.0/pcs/") && !c.path.startsWith("/api/")) return null
        if (p["access_token"] !in tokens) {
            return if (isFile) reply(403) else mapOf("errno" to -6, "alertmsg" to "invalid access token")
        }
        // Quota and user info are fixed here (1 TiB total, user tester, uk 42, no VIP) rather than
        // taken from the signed-in account.
        return when (c.path + "?" + (p["method"] ?: "")) {
            "/rest/2.0/xpan/file?list" -> list(p)
            "/rest/2.0/xpan/file?search" -> search(p)
            "/rest/2.0/xpan/file?filemanager" -> fileManager(p)
            "/rest/2.0/xpan/multimedia?filemetas" -> fileMetas(p)
            "/rest/2.0/xpan/multimedia?create" -> create(p)
            "/rest/2.0/xpan/multimedia?categorylist" -> categoryList(p)
            "/rest/2.0/xpan/multimedia?getabilitylist" -> mapOf("errno" to 0, "data" to mapOf("mediaRate" to 1))
            "/rest/2.0/xpan/nas?uinfo" -> mapOf("errno" to 0, "baiduName" to "tester", "netdiskName" to "tester",
                "avatarUrl" to "${base()}/avatar.png", "vipType" to 0, "uk" to 42L)
            "/api/quota?" -> mapOf("errno" to 0, "total" to (1L shl 40), "used" to root.walk().filter { it.isFile }.sumOf { it.length() })
            "/api/report/user?" -> mapOf("errno" to 0)
            "/api/taskquery?" -> taskQuery(p)
            else -> upload.route(c.path, p, c.body, c.headers["content-type"])
                ?: if (isFile) download(c, c.path.removePrefix("/file/").toLong()) else reply(404)
        }
    }

    /** The app backend's exchange of an authorization code for the drive account's token. */
    fun exchange(code: String): Map<String, Any>? = codes.remove(code)?.let(::account)

    fun refresh(refreshToken: String): Map<String, Any>? = refreshTokens.remove(refreshToken)?.let {
        tokens -= it
        account(issueToken())
    }

    private fun account(token: String): Map<String, Any> {
        val refresh = "rt-" + UUID.randomUUID()
        refreshTokens[refresh] = token
        return mapOf("access_token" to token, "expires_in" to EXPIRES_IN, "refresh_token" to refresh, "scope" to "basic netdisk")
    }

    private fun reply(code: Int) = AppServer.Reply(code, "text/plain", ByteArray(0))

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

    private fun list(p: Map<String, String>): Any {
        val dir = file(p["dir"] ?: "/")
        if (!dir.isDirectory) return mapOf("errno" to -9, "alertmsg" to "file not exist")
        val key: (File) -> Comparable<*> = when (p["order"]) {
            "time" -> { f -> f.lastModified() }
            "size" -> { f -> f.length() }
            else -> { f -> f.name }
        }
        var files = dir.listFiles()!!.sortedWith(compareBy(key))
        if (p["desc"] == "1") files = files.reversed()
        val start = p["start"]?.toInt() ?: 0
        val limit = p["limit"]?.toInt() ?: 1000
        return mapOf("errno" to 0, "list" to files.drop(start).take(limit).map(::entry))
    }

    private fun search(p: Map<String, String>): Any {
        val hits = (file(p["dir"] ?: "/").listFiles() ?: emptyArray()).filter { it.name.contains(p["key"] ?: "") }.sortedBy { it.name }
        val num = p["num"]?.toInt() ?: 100
        val page = hits.drop(((p["page"]?.toInt() ?: 1) - 1) * num)
        return mapOf("errno" to 0, "items" to page.take(num).map(::entry), "hasMore" to if (page.size > num) 1 else 0)
    }

    private fun categoryList(p: Map<String, String>): Any {
        val hits = root.walk().filter { it.isFile && category(it).toString() == p["category"] }.sortedBy { it.name }.toList()
        val limit = p["limit"]?.toInt() ?: 100
        val rest = hits.drop((p["start"]?.toInt() ?: 0) * limit)
        return mapOf("errno" to 0, "items" to rest.take(limit).map(::entry), "hasMore" to if (rest.size > limit) 1 else 0)
    }

    private fun fileMetas(p: Map<String, String>): Any {
        val wanted = JsonParser.parseString(p["fsids"] ?: "[]").asJsonArray.map { it.asLong }
        val byId = root.walk().drop(1).associateBy { fsId("/" + it.relativeTo(root).invariantSeparatorsPath) }
        if (wanted.any { it !in byId }) return mapOf("errno" to -9, "alertmsg" to "file not exist", "list" to emptyList<Any>())
        return mapOf("errno" to 0, "list" to wanted.map { id ->
            entry(byId.getValue(id)) + if (p["dlink"] == "1") mapOf("dlink" to "${base()}/file/$id?sign=1") else emptyMap()
        })
    }

    private fun create(p: Map<String, String>): Any {
        val dir = file(p["path"]!!)
        if (dir.exists()) return mapOf("errno" to -8, "alertmsg" to "file already exists")
        dir.mkdirs()
        val e = entry(dir)
        return e + mapOf("errno" to 0, "ctime" to e["server_ctime"], "mtime" to e["server_mtime"], "status" to 0, "name" to e["path"])
    }

    private fun fileManager(p: Map<String, String>): Any {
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
            // The async parameter is ignored: each operation is done before the answer is sent,
            // and taskquery always reports success at 100 percent.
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
        return mapOf("errno" to if (info.all { it["errno"] == 0 }) 0 else 12, "taskId" to taskId, "info" to info)
    }

    private fun taskQuery(p: Map<String, String>): Any {
        val done = tasks[p["taskid"]?.toLongOrNull()] ?: return mapOf("errno" to -9, "alertmsg" to "no such task")
        return mapOf("errno" to 0, "task_errno" to 0, "status" to "success", "progress" to 100, "list" to done, "total" to done.size)
    }

    private fun download(c: AppServer.Call, id: Long): Any {
        val f = root.walk().firstOrNull { it.isFile && fsId("/" + it.relativeTo(root).invariantSeparatorsPath) == id }
            ?: return reply(404)
        val bytes = f.readBytes()
        // Only the start of a Range header is read; the reply always runs to the end of the file,
        // whatever end the header asks for.
        val from = c.headers["range"]?.removePrefix("bytes=")?.substringBefore('-')?.toInt()
            ?: return AppServer.Reply(200, "application/octet-stream", bytes)
        return AppServer.Reply(206, "application/octet-stream", bytes.copyOfRange(from, bytes.size))
    }

    companion object {
        const val EXPIRES_IN = 2592000
    }
}
