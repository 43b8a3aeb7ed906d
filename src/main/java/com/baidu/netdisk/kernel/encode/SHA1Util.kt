package com.baidu.netdisk.kernel.encode

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SHA1Util {
    /** HMAC-SHA1 of the text's UTF-8 bytes under [key], as 40 lower-case hex digits. */
    @JvmStatic
    fun hmacSha1(text: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA1"))
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
