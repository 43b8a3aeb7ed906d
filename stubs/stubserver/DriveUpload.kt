package stubserver

import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the cloud drive's upload endpoints, writing into the same folder tree as its file
 * API (root): precreate (path, size, block_list = the MD5 of each 4 MB part) opens an upload, or
 * finds the same content already at the path (return_type 2); superfile2 (uploadid, partseq, the
 * part as the multipart field "file") keeps one part; create joins the parts, checked against
 * block_list, into the file. rtype 3 replaces a file at the path, any other rtype gives the new one
 * a free name. [Drive] checks the access token and hands the call to [route] with its query and
 * form fields; ids of new files come from [fsId].
 */
class DriveUpload(private val root: File, private val fsId: (String) -> Long) {
    private class Upload(val path: String, val size: Long, val blocks: List<String>, val parts: File)

    private val uploads = ConcurrentHashMap<String, Upload>()
    private val partsRoot: File = Files.createTempDirectory("drive-parts").toFile()

    /** The answer to an upload call, or null when the call is not one. */
    fun route(path: String, p: Map<String, String>, body: ByteArray, contentType: String?): Map<String, Any?>? = when {
        path == "/rest/2.0/xpan/file" && p["method"] == "precreate" -> precreate(p)
        path == "/rest/2.0/xpan/file" && p["method"] == "create" -> create(p)
        path == "/rest/2.0/pcs/superfile2" && p["method"] == "upload" -> part(p, body, contentType ?: "")
        else -> null
    }

    private fun error(errno: Int, msg: String) = mapOf("errno" to errno, "alertmsg" to msg)

    private fun file(path: String) = File(root, path.trimStart('/'))

    private fun md5(bytes: ByteArray, from: Int = 0, to: Int = bytes.size) =
        MessageDigest.getInstance("MD5").apply { update(bytes, from, to - from) }.digest().joinToString("") { "%02x".format(it) }

    private fun blocksOf(f: File): List<String> {
        val bytes = f.readBytes()
        if (bytes.isEmpty()) return listOf(md5(bytes))
        return (bytes.indices step BLOCK).map { md5(bytes, it, minOf(bytes.size, it + BLOCK)) }
    }

    private fun precreate(p: Map<String, String>): Map<String, Any?> {
        val path = p["path"]?.takeIf { it.startsWith("/") } ?: return error(-7, "invalid path")
        val size = p["size"]?.toLongOrNull() ?: return error(2, "invalid size")
        val blocks = runCatching { JsonParser.parseString(p["block_list"]).asJsonArray.map { it.asString } }.getOrNull()
            ?: return error(2, "invalid block_list")
        if (blocks.size != maxOf(1L, (size + BLOCK - 1) / BLOCK).toInt()) return error(2, "block_list does not fit size")
        val target = file(path)
        if (target.isFile && target.length() == size && blocksOf(target) == blocks) {
            return mapOf("errno" to 0, "return_type" to 2, "path" to path, "fs_id" to fsId(path))
        }
        val id = UUID.randomUUID().toString()
        uploads[id] = Upload(path, size, blocks, File(partsRoot, id).apply { mkdirs() })
        return mapOf("errno" to 0, "return_type" to 1, "uploadid" to id, "path" to path, "block_list" to blocks.indices.toList())
    }

    private fun part(p: Map<String, String>, body: ByteArray, contentType: String): Map<String, Any?> {
        val upload = uploads[p["uploadid"]] ?: return error(31299, "no such upload")
        val seq = p["partseq"]?.toIntOrNull()?.takeIf { it in upload.blocks.indices } ?: return error(2, "invalid partseq")
        val bytes = multipartFile(body, contentType) ?: return error(2, "no file in the request")
        File(upload.parts, seq.toString()).writeBytes(bytes)
        return mapOf("errno" to 0, "md5" to md5(bytes), "uploadid" to p["uploadid"], "partseq" to seq)
    }

    /** The content of the first part of a multipart body. */
    private fun multipartFile(body: ByteArray, contentType: String): ByteArray? {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return null
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("--$boundary").takeIf { it >= 0 } ?: return null) + 4
        val end = text.indexOf("\r\n--$boundary", start)
        return if (start < 4 || end < 0) null else body.copyOfRange(start, end)
    }

    private fun create(p: Map<String, String>): Map<String, Any?> {
        val upload = uploads[p["uploadid"]] ?: return error(31299, "no such upload")
        if (p["path"] != upload.path) return error(2, "path differs from the upload's")
        val parts = upload.blocks.indices.map { File(upload.parts, it.toString()) }
        if (parts.any { !it.isFile } || parts.map { md5(it.readBytes()) } != upload.blocks) return error(31363, "parts missing or damaged")
        var target = file(upload.path)
        if (target.exists() && p["rtype"] != "3") {
            target = generateSequence(1) { it + 1 }.map { File(target.parentFile, "${target.nameWithoutExtension}($it)" + target.extension.let { e -> if (e.isEmpty()) "" else ".$e" }) }
                .first { !it.exists() }
        }
        target.parentFile?.mkdirs()
        val joined = File(upload.parts, "joined")
        joined.outputStream().use { out -> parts.forEach { out.write(it.readBytes()) } }
        if (joined.length() != upload.size) return error(2, "size differs from the parts")
        Files.move(joined.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        uploads.remove(p["uploadid"])
        upload.parts.deleteRecursively()
        val path = "/" + target.relativeTo(root).invariantSeparatorsPath
        return mapOf("errno" to 0, "fs_id" to fsId(path), "path" to path, "size" to target.length(), "isdir" to 0,
            "server_filename" to target.name, "ctime" to target.lastModified() / 1000, "mtime" to target.lastModified() / 1000)
    }

    private companion object {
        const val BLOCK = 4 * 1024 * 1024
    }
}
