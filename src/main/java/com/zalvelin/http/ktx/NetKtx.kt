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
 */
fun CoroutineScope.requestNet(
    requestBlock: suspend () -> BaseResponse<Any>,
    successBlock: (suspend (data: Any?) -> Unit)? = null,
    errorBlock: (suspend (errorMsg: String) -> Unit)? = null
): Job {
    // The error code is dropped here, so a thrown request and a server-side failure look alike to
    // the caller.
    val newErrorBlock: suspend (Int, String) -> Unit = { _: Int, errMsg: String ->
        errorBlock?.invoke(errMsg)
    }
    return requestNetErrorCode(requestBlock, successBlock, newErrorBlock)
}

/**
 * @param errorBlock errorCode 为 -1 表示请求错误
 */
fun CoroutineScope.requestNetErrorCode(
    requestBlock: suspend () -> BaseResponse<Any>,
    successBlock: (suspend (data: Any?) -> Unit)? = null,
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
        // message.
        if (response.status == 0) {
            successBlock?.invoke(response.data)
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
