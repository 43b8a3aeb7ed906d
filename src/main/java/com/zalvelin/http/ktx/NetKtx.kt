package com.zalvelin.http.ktx

import app.base2.AppContext
import app.prefs.Logger
import com.zalvelin.http.R
import com.zalvelin.http.base.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 只回调错误信息，不关心错误码
 * One generic form for every caller: the request's data arrives typed in [onSuccess].
 */
fun <T> CoroutineScope.requestNet(
    request: suspend () -> BaseResponse<T>?,
    onSuccess: (suspend (data: T) -> Unit)? = null,
    onError: (suspend (errorMsg: String) -> Unit)? = null
): Job {
    // The error code is dropped here, so a thrown request and a server-side failure look alike to
    // the caller.
    val newErrorBlock: suspend (Int, String) -> Unit = { _: Int, errMsg: String ->
        onError?.invoke(errMsg)
    }
    return requestNetErrorCode(request, onSuccess, newErrorBlock)
}

/** The same call for callers that hand the scope in first. */
@JvmName("requestNetIn")
fun <T> requestNet(
    scope: CoroutineScope,
    request: suspend () -> BaseResponse<T>?,
    onSuccess: (suspend (data: T) -> Unit)? = null,
    onError: (suspend (errorMsg: String) -> Unit)? = null
): Job = scope.requestNet(request, onSuccess, onError)

/**
 * @param errorBlock errorCode 为 -1 表示请求错误
 */
fun <T> CoroutineScope.requestNetErrorCode(
    requestBlock: suspend () -> BaseResponse<T>?,
    successBlock: (suspend (data: T) -> Unit)? = null,
    errorBlock: (suspend (errorCode: Int, errorMsg: String) -> Unit)? = null
): Job {
    return launch {
        val response = try {
            // Only the request runs on IO; callbacks run on the scope's own dispatcher.
            withContext(Dispatchers.IO) {
                requestBlock()
            }
        } catch (e: Throwable) {
            // Throwable also catches cancellation, so the error callback is skipped when the scope
            // is no longer active.
            if (isActive) {
                errorBlock?.invoke(-1, AppContext.application.getString(R.string.net_error))
            }
            return@launch
        }
        if (!isActive) {
            return@launch
        }
        // Only status 0 counts as success; any other status goes to errorBlock with the server's
        // message. A call that answers nothing counts as a request error.
        if (response == null) {
            errorBlock?.invoke(-1, AppContext.application.getString(R.string.net_error))
        } else if (response.status == 0) {
            // Calls typed BaseResponse<Any> may succeed without data; their callers ignore it.
            @Suppress("UNCHECKED_CAST")
            successBlock?.invoke(response.data as T)
        } else {
            errorBlock?.invoke(response.status, response.msg)
        }
    }
}

/**
 * 请求结果，会返回 BaseResponse，由成功和失败的回调处理结果
 * @param requestBlock 请求过程
 * @param successBlock 成功回调
 * @param errorBlock 失败回调
 */
internal fun CoroutineScope.requestNetData(
    requestBlock: suspend () -> BaseResponse<Any>,
    successBlock: ((BaseResponse<Any>) -> Unit)?,
    errorBlock: ((Throwable) -> Unit)?
): Job {
    val job = launch {
        val response = try {
            withContext(Dispatchers.IO) {
                requestBlock()
            }
        } catch (e: Throwable) {
            // Logged before the active check, so failures are recorded even after cancellation.
            Logger.log(e)
            if (!isActive) return@launch
            errorBlock?.invoke(e)
            return@launch
        }
        if (!isActive) return@launch
        successBlock?.invoke(response)
    }
    return job
}
