/*
 * Keeps one scanner per backup type, created on the first startScan for that type and reused until
 * clearScanners drops the whole cache. Each start attaches a find listener: the one in the
 * listeners map if present, or else a new ScanTask built with the current scan callback. Photo and
 * video pair a MediaScanner with a FileScanner over configured folders, while documents scan
 * storage roots plus configured folders. Every scanner gets a lambda that re-checks
 * ScanConditions.
 */
package com.baidu.netdisk.backup.scanner

import app.backup.BackupConfig2 as BackupConfig
import app.scan.FileScanner
import app.scan.MediaScanner
import app.scan.ScannerGroup
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.constant.DocumentBackupType
import scan.ScanTask
import com.baidu.netdisk.backup.task.find.IFindResultListener
import com.baidu.netdisk.kernel.ApplicationUtil
import com.baidu.netdisk.kernel.util.storage.DeviceStorageManager
import scanfilter.AcceptAllScanFilter
import scanfilter.ArchiveExtensionFilter
import scanfilter.DocumentTypeFilter
import scanfilter.MediaExtensionFilter
import java.io.File

object ScannerManager {

    /**
     * Stop, completion and start calls all go through this cache, so a type never started is
     * simply absent.
     */
    private val scanners = mutableMapOf<BackupType, IScanner>()
    private val listeners = mutableMapOf<BackupType, IFindResultListener>()
    private var scanCallback: (() -> Unit)? = null

    /**
     * Clearing only drops references without stopping anything, so call stopAllScans first if a
     * scan may still be running.
     */
    fun clearScanners() {
        scanners.clear()
    }

    fun startScan(backupType: BackupType) {
        // Paths and the enabled flag are read only when a scanner is created, so later config
        // changes take effect only after clearScanners.
        val scanner = scanners[backupType] ?: createScanner(backupType).also {
            scanners[backupType] = it
        }
        // A new ScanTask is built on every start when no listener is registered, and it captures
        // the scanCallback set at this moment.
        val listener = listeners[backupType] ?: ScanTask(backupType, scanCallback)
        scanner.setFindListener(listener)
        scanner.startScan()
    }

    fun setScanCallback(callback: (() -> Unit)?) {
        scanCallback = callback
    }

    fun stopAllScans() {
        scanners.values.forEach {
            it.stopScan()
        }
    }

    fun stopScan(backupType: BackupType) {
        scanners[backupType]?.stopScan()
    }

    /**
     * Returns true on an empty cache, such as before any startScan or right after clearScanners.
     */
    fun isAllScanComplete(): Boolean {
        return scanners.values.all {
            it.isScanComplete()
        }
    }

    private fun createScanner(backupType: BackupType): IScanner {
        return when (backupType) {
            // The MediaScanner uses an accept-all filter, while the FileScanner covers the
            // configured PHOTO paths filtered by MediaExtensionFilter.
            BackupType.PHOTO -> {
                ScannerGroup(
                    listOf(
                        MediaScanner(
                            backupType, BackupConfig.isEnabled(),
                            AcceptAllScanFilter(),
                            isScanAllowed = { ScanConditions.isScanAllowed() }
                        ),
                        FileScanner(
                            BackupConfig.loadPaths(BackupType.PHOTO).map { File(it) },
                            MediaExtensionFilter(),
                            isScanAllowed = { ScanConditions.isScanAllowed() })
                    )
                )
            }

            BackupType.VIDEO -> {
                ScannerGroup(
                    listOf(
                        MediaScanner(
                            backupType, BackupConfig.isEnabled(),
                            AcceptAllScanFilter(),
                            isScanAllowed = { ScanConditions.isScanAllowed() }
                        ),
                        FileScanner(
                            BackupConfig.loadPaths(BackupType.VIDEO).map { File(it) },
                            MediaExtensionFilter(),
                            isScanAllowed = { ScanConditions.isScanAllowed() })
                    )
                )
            }

            // Documents use a FileScanner alone. Its roots are the default and secondary storage
            // directories, each added only if it exists and lists at least one entry, followed by
            // the configured paths.
            BackupType.DOCUMENT -> {
                val documentPathList = mutableListOf<File>()

                // Falls back to BaseApplication.mContext when ApplicationUtil has no context.
                val deviceStorageManager = DeviceStorageManager.createDevicesStorageManager(
                    ApplicationUtil.context ?: BaseApplication.mContext
                )
                val defaultStorageFile = deviceStorageManager.defaultStorageFile
                if (defaultStorageFile != null && defaultStorageFile.exists()) {
                    // list() gives null for a non-directory or on an I/O error, and an empty array
                    // for an empty folder; both cases skip this root.
                    val defaultStorageFiles = defaultStorageFile.list()
                    if (defaultStorageFiles != null && defaultStorageFiles.isNotEmpty()) {
                        documentPathList.add(defaultStorageFile)
                    }
                }
                val secondaryStorageFile = deviceStorageManager.secondaryStorageFile
                if (secondaryStorageFile != null && secondaryStorageFile.exists()) {
                    val secondaryStorageFiles = secondaryStorageFile.list()
                    if (secondaryStorageFiles != null && secondaryStorageFiles.isNotEmpty()) {
                        documentPathList.add(secondaryStorageFile)
                    }
                }
                // Configured paths are appended as given, with no check against the storage roots
                // added above.
                documentPathList.addAll(BackupConfig.loadPaths(BackupType.DOCUMENT).map { File(it) })
                FileScanner(
                    documentPathList,
                    DocumentTypeFilter(DocumentBackupType.values().toSet()),
                    isScanAllowed = { ScanConditions.isScanAllowed() }
                )
            }
        }
    }
}
