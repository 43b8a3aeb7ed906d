/*
 * Scan filter that accepts every directory and keeps only files whose lowercased extension is
 * listed in MediaExtensions.extensions().
 */
package scanfilter

import com.baidu.netdisk.backup.scanner.filter.IScanFilter
import java.io.File
import java.util.Locale

/**
 * [本地实现的以媒体文件扩展名为准的扫描文件过滤器]
 *
 */
class MediaExtensionFilter : IScanFilter {
    override fun acceptDir(path: String): Boolean {
        return true
    }

    /**
     * Unlike DocumentTypeFilter, hidden files are not rejected here; only the extension decides.
     */
    override fun acceptFile(path: String): Boolean {
        val suffix = File(path).extension.lowercase(Locale.getDefault())
        if (MediaExtensions.extensions().contains(suffix)) {
            return true
        }
        return false
    }

}
