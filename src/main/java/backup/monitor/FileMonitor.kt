/*
 * Keeps directory observers per backup type and turns each observed file into a queued scan. start
 * reads the flag and paths from BackupConfig, builds a MonitorTypeInfo with a type-specific
 * filter, and starts one BackupFileObserver per path. These observers call onFindFile, which
 * filters the file and queues it with a new ScanTask on the shared TaskScanner.
 */
package backup.monitor

import app.backup.BackupConfig2 as BackupConfig
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.scanner.filter.IScanFilter
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import scan.ScanTask
import scanfilter.AcceptAllScanFilter
import scanfilter.MediaExtensionFilter
import java.io.File

private const val TAG = "FileMonitor"

internal class FileMonitor(private val taskScanCallback: () -> Unit) {

	private val monitorByType = hashMapOf<BackupType, MonitorTypeInfo>()
	private val scanner = TaskScanner()

	fun start(type: BackupType) {
		// Stopping first means a repeated start replaces the old observers instead of adding
		// duplicates.
		stop(type)

		if (!BackupConfig.isMonitorEnabled(type)) {
			return
		}

		val paths = BackupConfig.loadPaths(type)

		if (paths.isEmpty() || monitorByType.containsKey(type)) {
			return
		}

		NetDiskLog.d(TAG, "start type = $type, paths = $paths")
		val filter: IScanFilter =
				when (type) {
					BackupType.VIDEO -> MediaExtensionFilter()
					else -> AcceptAllScanFilter()
				}
		val typeInfo = MonitorTypeInfo(type, arrayListOf(), filter)
		monitorByType[type] = typeInfo
		typeInfo.fileObservers.addAll(paths.map { BackupFileObserver(this, it, typeInfo) })
		typeInfo.fileObservers.forEach { it.startWatching() }
	}

	fun stop(type: BackupType) {
		NetDiskLog.d(TAG, "stop type = $type")
		monitorByType[type]?.let { type ->
			type.fileObservers.forEach { it.stopWatching() }
			type.fileObservers.clear()
			monitorByType.remove(type.backupType)
		}
	}

	internal fun onFindFile(file: File, monitorTypeInfo: MonitorTypeInfo) {
		// Files deleted before the event is handled are dropped here, as are files the filter
		// rejects.
		if (!file.exists() || !monitorTypeInfo.filter.acceptFile(file.absolutePath)) {
			return
		}

		NetDiskLog.d(TAG, "onFindFile file = $file")

		val type = monitorTypeInfo.backupType
		val task = ScanTask(type, taskScanCallback)

		scanner.pendingFiles.add(file to task)
		scanner.start()
	}
}
