/*
 * Scan filter that descends into every directory and keeps only archive files, judged by
 * extension.
 */
package scanfilter

import com.baidu.netdisk.backup.scanner.filter.IScanFilter
import java.io.File
import java.util.Locale

/**
 * [压缩文件过滤器]
 *
 */
class ArchiveExtensionFilter : IScanFilter {
    override fun acceptDir(path: String): Boolean = true

    override fun acceptFile(path: String): Boolean {
        // Text after the last dot, lowercased, so "a.ZIP" is checked as "zip".
        val suffix = File(path).extension.lowercase(Locale.getDefault())
        return suffix in ArchiveExtensions.extensions()
    }

}
