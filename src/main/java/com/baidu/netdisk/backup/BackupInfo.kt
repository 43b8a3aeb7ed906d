/*
 * Immutable snapshot of one backup: its state, item counts by outcome, the remote target path and
 * whether cellular data is used.
 */
package com.baidu.netdisk.backup

import androidx.annotation.Keep
import com.baidu.netdisk.backup.model.BackupState

@Keep
data class BackupInfo(
        val state: BackupState,
        val totalCount: Int,
        val uploadCount: Int,
        val failedCount: Int,
        val runningCount: Int,
        val pausedCount: Int,
        val remotePath: String,
        val isCellularBackup: Boolean
)
