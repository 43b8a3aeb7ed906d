/*
 * Walks the given root directories depth-first and collects the files the filter accepts, with
 * path, name, extension, size and modification time. Directories are checked against the filter
 * before being listed, and the inherited scanning flag is checked between roots and between
 * entries, so a stop ends the walk with what was found so far.
 */
package app.scan

import com.baidu.netdisk.backup.scanner.filter.IScanFilter
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import java.io.File
import app.scanresult.ScannedFile
import app.scanresult.ScanResult

class FileScanner(
    private val scanPaths: List<File>,
    private var filter: IScanFilter,
    private val isScanAllowed: (() -> Unit)?,
) : BaseScanner() {
    override fun doScan(): ScanResult {
        NetDiskLog.d("FileScanner", "start scan")
        isScanAllowed?.invoke()
        val files = mutableListOf<ScannedFile>()
        for (dir in scanPaths) {
            if (!isScanning()) break
            scanDirectory(dir, files)
        }
        NetDiskLog.d("FileScanner", "end scan ${files.size}")
        return ScanResult(scannedFiles = files)
    }

    private fun scanDirectory(dir: File, files: MutableList<ScannedFile>) {
        // A missing path, a plain file or a directory the filter rejects skips its whole subtree.
        if (!dir.exists() || !dir.isDirectory || !filter.acceptDir(dir.absolutePath)) return
        // listFiles gives null when the directory cannot be read, which skips it; the stop check
        // inside this inline forEach returns from scanDirectory itself, and each caller up the
        // recursion sees the same flag and stops too.
        dir.listFiles()?.forEach { file ->
            if (!isScanning()) return
            // Entries can vanish between listing and this check; those are skipped.
            if (file.exists()) {
                if (file.isDirectory) {
                    scanDirectory(file, files)
                } else if (filter.acceptFile(file.absolutePath)) {
                    files.add(
                        ScannedFile(
                            absolutePath = file.absolutePath,
                            fileName = file.name,
                            fileType = file.extension,
                            fileSize = file.length(),
                            modifyTime = file.lastModified(),
                        )
                    )
                }
            }
        }
    }
}
