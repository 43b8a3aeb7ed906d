package com.baidu.netdisk.download

import androidx.annotation.Keep

/**
 * Snapshot of one download task; every field is nullable, so callers must check each before use.
 */
@Keep
data class UserDownloadInfo(
    var status: DownloadStatus?,
    var fileSize: Long?,
    var downloadedSize: Long?,
    var downloadSpeed: Int?,
    var taskId: Int?,
    var fsId: Long?,
    var errorCode: Int?
)
