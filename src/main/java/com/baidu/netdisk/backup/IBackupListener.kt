package com.baidu.netdisk.backup

import androidx.annotation.Keep
import com.baidu.netdisk.backup.model.BackupState

/**
 * Told of the backup's state and counts as they change.
 */
@Keep
interface IBackupListener {
    fun onStateChanged(state: BackupState)

    fun onTaskCountChanged(info: BackupInfo)
}
