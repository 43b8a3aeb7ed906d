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

/**
 * Receives the result of an SDK call, typed by its data.
 */
@Keep
interface ITransmitterCallBack<T> {
    fun onResult(result: TransmitterResult<T>)
}
