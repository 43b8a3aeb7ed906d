/*
 * Presents several scanners as one by forwarding each call to all of them in list order; it counts
 * as complete only when all are complete and as scanning when any one is. An empty list reports
 * complete and not scanning.
 */
package app.scan

import com.baidu.netdisk.backup.scanner.IScanner
import com.baidu.netdisk.backup.task.find.IFindResultListener

class ScannerGroup(private val scanners: List<BaseScanner>) : IScanner {
    override fun invalidate() {
        scanners.forEach { it.invalidate() }
    }

    override fun isScanComplete() = scanners.all { it.isScanComplete() }

    override fun isScanning() = scanners.any { it.isScanning() }

    override fun setFindListener(listener: IFindResultListener) {
        scanners.forEach { it.setFindListener(listener) }
    }

    override fun startScan() {
        scanners.forEach { it.startScan() }
    }

    override fun stopScan() {
        scanners.forEach { it.stopScan() }
    }
}
