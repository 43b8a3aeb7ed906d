/*
 * Two static helpers: one derives a number from an MD5 digest of the inputs plus the current time
 * in seconds, and the other reads up to 4096 bytes of a file and returns them Base64-encoded.
 */
package app.upload

import com.baidu.netdisk.kernel.RealTimeUtil
import com.baidu.netdisk.kernel.encode.Base64Util
import com.baidu.netdisk.kernel.encode.MD5Util
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.IOException

object UploadUtil2 {
    // 取拼接串 MD5 的前 8 位十六进制值，对 (rand - 4095) 取模；出错时返回 0
    @JvmStatic
    fun computeSliceKey(limit: Long, rtime: String?, rand: Long): Long {
        val key = limit.toString() + rtime + RealTimeUtil.getTime() / 1000L
        return try {
            val sign = MD5Util.createMD5WithHex(key, false)
            val md5 = sign.substring(0, 8)
            val hex = md5.toLong(16)
            // If rand is 4095 the divisor is zero; the exception is caught and 0 is returned.
            hex % (rand - 4095)
        } catch (th: Throwable) {
            0
        }
    }

    // 读取文件的一段（最多 4096 字节）并做 Base64 编码，失败时返回 null
    @JvmStatic
    @Throws(IOException::class)
    fun encodeFileChunk(offset: Long, size: Long, path: String?): String? {
        var str: String? = null
        val input = BufferedInputStream(FileInputStream(path), 4096)
        try {
            val buff = ByteArray(4096)
            var len = 4096
            // Files of at most 4096 bytes are read from the start whatever the offset; for larger
            // ones, size 10000 and offset 8000 give len 2000.
            if (size > 4096) {
                input.skip(offset)
                if (size - offset < 4096) {
                    len = (size - offset).toInt()
                }
            }
            val n = input.read(buff, 0, len)
            input.close()
            // A read at end of file returns -1, which becomes an empty array.
            str = Base64Util.encode(buff.copyOf(maxOf(n, 0)))
        } catch (th: Throwable) {
            input.close()
        }
        return str
    }
}
