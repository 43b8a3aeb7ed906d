package scanfilter

/**
 * Folders a document scan does not enter, by lower-case name: system and app folders, media
 * folders (the media backup takes those) and caches.
 */
object ExclusionRules {
    private val exactNames = setOf("android", "dcim", "pictures", "movies", "music", "lost.dir", "tmp", "temp")
    private val containingNames = setOf("cache", "thumbnail")
    private val endingNames = setOf("_tmp", ".trash", ".bak")

    fun exactNames(): Set<String> = exactNames

    fun containingNames(): Set<String> = containingNames

    fun endingNames(): Set<String> = endingNames
}
