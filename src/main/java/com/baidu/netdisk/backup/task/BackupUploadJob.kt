/*
 * Uploads one backup record on a ThreadJob thread. performExecute maps the record's numeric type
 * to a BackupType, derives the remote path and builds a BackupTransmitTask with retry on and state
 * persistence off, then starts it. cancelUpload may be called from another thread; the volatile
 * fields let it set a flag and pause whichever task is already stored.
 */
package com.baidu.netdisk.backup.task

import app.backup3.BackupTask
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.statistics.ThreadJob
import transmit.BackupTransmitTask
import com.baidu.netdisk.upload.BaseUploadTask
import com.baidu.netdisk.upload.UploadConfig2

internal class BackupUploadJob(val backupTask: BackupTask) :
    ThreadJob("backup_upload") {

    @Volatile
    private var uploadTask: BaseUploadTask? = null

    @Volatile
    private var cancelled = false

    fun cancelUpload() {
        cancelled = true
        uploadTask?.paused = true
    }

    override fun performExecute() {
        // An unrecognised type code falls back to PHOTO for the remote path.
        val backupType = when (backupTask.backupType) {
            BackupType.PHOTO.type -> BackupType.PHOTO

            BackupType.VIDEO.type -> BackupType.VIDEO

            BackupType.DOCUMENT.type -> BackupType.DOCUMENT

            else -> BackupType.PHOTO
        }

        val remotePath = StoragePathUtils.toRemotePath(backupType, backupTask.filePath)
        NetDiskLog.d("BackupTaskJob", "backup path ${backupTask.filePath} -> $remotePath")

        // The task is kept in uploadTask so cancelUpload can stop it, and runs on this job's thread.
        val task = BackupTransmitTask(
            backupTask.id.toInt(),
            backupTask.filePath,
            remotePath,
            backupTask.fileName,
            UploadConfig2.UploadConfigBuilder()
                .setRetryEnabled(true)
                .setPersistState(false)
                .setWiFiDetectionSwitcher(BackupWiFiDetectionSwitcher())
                .setStatusCallback(BackupStatusCallback(backupTask))
                .build(),
            AccountUtils.getInstance().bduss,
            AccountUtils.getInstance().uid,
            // upload type code for each backup type
            when (backupTask.backupType) {
                // An unrecognised type code sends 1 here, unlike the PHOTO fallback used for the
                // path.
                BackupType.PHOTO.type -> 4
                BackupType.VIDEO.type -> 5
                BackupType.DOCUMENT.type -> 11
                else -> 1
            },
        )
        // The task is stored before the flag is checked: a cancel before the store is caught by
        // the check, and a cancel after it pauses the stored task.
        task.reset()
        uploadTask = task
        if (cancelled) {
            return
        }
        task.start()
    }
}
