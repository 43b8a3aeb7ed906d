package com.baidu.netdisk.kernel.encode

import java.security.MessageDigest

object MD5Util {
    /** The MD5 of the text's UTF-8 bytes as 32 hex digits, upper or lower case. */
    @JvmStatic
    fun createMD5WithHex(text: String, upperCase: Boolean): String {
        val hex = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        return if (upperCase) hex.uppercase() else hex
    }
}
