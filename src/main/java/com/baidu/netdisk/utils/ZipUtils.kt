package com.baidu.netdisk.utils

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

object ZipUtils {
    /**
     * Unpacks the zip read from [input] into the folder [targetDir] (made if missing), keeping the
     * entries' folders. An entry that would land outside the folder is refused. Closes [input].
     */
    @JvmStatic
    fun unzip(input: InputStream, targetDir: String) {
        val root = File(targetDir).canonicalFile
        ZipInputStream(input).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path + File.separator)) throw IOException("bad zip entry ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }
}
