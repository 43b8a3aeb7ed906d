package scanfilter

/**
 * The extensions of compressed archives.
 */
object ArchiveExtensions {
    private val extensions = setOf("zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz")

    fun extensions(): Set<String> = extensions
}
