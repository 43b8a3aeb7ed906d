package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

import com.baidu.netdisk.external.ErrorCode

/**
 * Only mErrno and mErrmsg are carried over into the ErrorInfo.
 */
@Keep
fun ErrorCode.toErrorInfo(): ErrorInfo = ErrorInfo(
    errorCode = this.mErrno,
    errorMsg = this.mErrmsg
)
