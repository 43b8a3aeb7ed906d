package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

/**
 * What a call reports back: the error (code 0 for success) and the data, either of which may be
 * null.
 */
@Keep
data class TransmitterResult<T>(val errorInfo: ErrorInfo?, val data: T?)
