package scanfilter

/**
 * The extensions of photos and videos.
 */
object MediaExtensions {
    private val extensions = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "mp4", "mov", "3gp", "mkv", "avi", "m4v", "webm")

    fun extensions(): Set<String> = extensions
}
