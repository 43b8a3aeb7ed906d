package com.baidu.netdisk.download

import androidx.annotation.Keep
import com.baidu.netdisk.external.operation.ErrorInfo

/**
 * Pairs an optional task ID with error info, which is always required.
 */
@Keep
data class UserDownloadResult(
    var taskId: Int?,
    var errorInfo: ErrorInfo
)
