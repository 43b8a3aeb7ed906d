package com.baidu.netdisk.backup.model

import androidx.annotation.Keep

/**
 * The backup's state: 0 stopped, 1 waiting for a network (code 2004), 2 backing up (1000 waiting
 * for files, 1001 uploading), 3 paused (1002), 4 done (1003).
 */
@Keep
data class BackupState(val state: Int, val stateCode: Int)
