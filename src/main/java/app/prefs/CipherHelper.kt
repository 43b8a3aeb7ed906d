package app.prefs

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts the copy of the common request parameters that SignInterceptor sends as `ts`.
 * The key the server expects is not in the code, so this one is made afresh in each process and
 * kept only in memory: nothing here can turn `ts` back into text. AES-GCM, 12-byte IV in front;
 * the result is Base64 (URL-safe, no wrap) so that it travels in a query or a form field.
 */
object CipherHelper {
    private val random = SecureRandom()
    private val key: SecretKey by lazy { KeyGenerator.getInstance("AES").apply { init(256) }.generateKey() }

    @JvmStatic
    fun getInstance(): CipherHelper = this

    fun encrypt(data: ByteArray): String? = try {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        Base64.encodeToString(iv + cipher.doFinal(data), Base64.URL_SAFE or Base64.NO_WRAP)
    } catch (e: Exception) {
        Logger.error(e)
        null
    }
}
