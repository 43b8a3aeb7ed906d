/*
 * Scan filter that accepts every directory and every file path without looking at it.
 */
package scanfilter

import com.baidu.netdisk.backup.scanner.filter.IScanFilter

/**
 * [本地接收所有扫描的文件或者文件夹的过滤器]
 *
 */
class AcceptAllScanFilter : IScanFilter {
    override fun acceptDir(path: String): Boolean {
        return true
    }

    override fun acceptFile(path: String): Boolean {
        return true
    }

}
