/*
 * Describes one file to download; an empty dlink means no extra info is sent, and taskId stays -1
 * until AddDownloadJob writes back the created id.
 */
package com.baidu.netdisk.download

import androidx.annotation.Keep

@Keep
data class UserDownloadTask(
        val fsid : Long,
        val fileSize: Long,
        val localPath: String,
        val server_filename: String,
        val category: Int,
        var dlink: String = "",
        var taskId: Int = -1,
        var status : DownloadStatus = DownloadStatus.UNRESOLVED
)
