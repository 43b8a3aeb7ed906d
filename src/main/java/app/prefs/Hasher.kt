package app.prefs

import java.io.File
import java.security.MessageDigest

/** MD5 digests as 32 lower-case hex characters, of a string (UTF-8) or of a file's bytes. */
object Hasher {
    val instance: Hasher get() = this

    @JvmStatic
    fun hash(text: String): String = md5(text)

    @JvmStatic
    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    @JvmStatic
    fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return hex(digest.digest())
    }

    @JvmStatic
    fun fileMd5(file: File): String = md5(file)

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
