/*
 * Holds optional backup settings: every field is nullable and defaults to null when not given.
 */
package com.baidu.netdisk.backup

import androidx.annotation.Keep

@Keep
data class BackupConfig(
        val isWifiOnly: Boolean? = null,
        val backupType: Int? = null,
        val documentBackupType: Int? = null,
        val libraryChangeObserve: Boolean? = null
)
