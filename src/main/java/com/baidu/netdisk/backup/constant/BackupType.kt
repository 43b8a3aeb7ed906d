package com.baidu.netdisk.backup.constant

import androidx.annotation.Keep

/**
 * What a backup covers; type is the value kept in the backup table.
 */
@Keep
enum class BackupType(val type: Int) {
    PHOTO(1),
    VIDEO(2),
    DOCUMENT(3)
}
