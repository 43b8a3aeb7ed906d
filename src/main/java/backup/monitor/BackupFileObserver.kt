/*
 * Watches one directory for files that finish writing or are moved into it, and hands each such
 * file to FileMonitor.onFindFile with the type info this observer was built for.
 */
package backup.monitor

import android.os.FileObserver
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import java.io.File

private const val TAG = "BackupFileObserver"

internal class BackupFileObserver(private val fileMonitor: FileMonitor,
                                  private val filePath: String,
                                  private val monitorTypeInfo: MonitorTypeInfo) : FileObserver(filePath, CLOSE_WRITE or MOVED_TO) {

    override fun onEvent(event: Int, path: String?) {
        // Infix `and` binds tighter than `>`, so the event is masked before the comparison.
        val isEventCloseWrite = event and CLOSE_WRITE > 0
        val isEventMoveTo = event and MOVED_TO > 0
        if (path == null || !(isEventCloseWrite || isEventMoveTo)) {
            return
        }
        val file = File(filePath, path)
        NetDiskLog.d(TAG, "file: $file ")

        fileMonitor.onFindFile(file, monitorTypeInfo)
    }
}
