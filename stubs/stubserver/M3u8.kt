/*
 * With no variant stream, the playlist is read line by line: an #EXT-X-KEY opens a new group
 * holding that key and the media sequence number reached so far; a non-tag line counts as a
 * segment only right after #EXTINF; groups left without segments are dropped.
 */
package stubserver

import java.net.URI

/**
 * The playlist work of /client/m3u8_parse: a master playlist answers with the variant to fetch
 * next (the highest bandwidth), a media playlist with its segments as absolute URLs grouped by the
 * key that encrypts them, anything else with an error.
 */
object M3u8 {
    fun parse(url: String, content: String): Map<String, Any?> {
        val lines = content.lines().map { it.trim() }.filter { it.isNotEmpty() }
        if (lines.firstOrNull() != "#EXTM3U") return error("not an M3U8 playlist")
        val base = runCatching { URI(url) }.getOrNull() ?: return error("bad playlist url")
        fun resolve(ref: String) = base.resolve(ref).toString()

        val variants = lines.withIndex().filter { it.value.startsWith("#EXT-X-STREAM-INF") }
            .mapNotNull { (i, tag) -> lines.getOrNull(i + 1)?.takeIf { !it.startsWith("#") }?.let { (attr(tag, "BANDWIDTH")?.toLongOrNull() ?: 0L) to resolve(it) } }
        if (variants.isNotEmpty()) return mapOf("action" to "fetchContent", "url" to variants.maxBy { it.first }.second)

        val groups = ArrayList<MutableMap<String, Any?>>()
        var key: Map<String, String>? = null
        var expectSegment = false
        var sequence = lines.firstOrNull { it.startsWith("#EXT-X-MEDIA-SEQUENCE:") }?.substringAfter(':')?.toLongOrNull() ?: 0L
        for (line in lines) {
            when {
                line.startsWith("#EXT-X-KEY:") -> {
                    val method = attr(line, "METHOD") ?: "NONE"
                    key = if (method == "NONE") null else mapOf("method" to method, "keyUrl" to resolve(attr(line, "URI") ?: return error("key without URI")),
                        "iv" to (attr(line, "IV") ?: ""))
                    groups += mutableMapOf("urls" to ArrayList<String>(), "encryption" to key, "sequence" to sequence)
                }
                line.startsWith("#EXTINF") -> expectSegment = true
                !line.startsWith("#") && expectSegment -> {
                    if (groups.isEmpty()) groups += mutableMapOf("urls" to ArrayList<String>(), "encryption" to key, "sequence" to sequence)
                    @Suppress("UNCHECKED_CAST")
                    (groups.last()["urls"] as MutableList<String>) += resolve(line)
                    sequence++
                    expectSegment = false
                }
            }
        }
        val segments = groups.filter { (it["urls"] as List<*>).isNotEmpty() }
        if (segments.isEmpty()) return error("the playlist has no segments")
        return mapOf("action" to "download", "segments" to segments, "status" to 0, "msg" to "ok")
    }

    private fun error(msg: String) = mapOf("action" to "error", "msg" to msg)

    private fun attr(tag: String, name: String): String? =
        Regex("(?:^|[:,])$name=(\"[^\"]*\"|[^,]*)").find(tag)?.groupValues?.get(1)?.trim('"')
}
