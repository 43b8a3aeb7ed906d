/*
 * Runs network calls in viewModelScope and routes their ApiResult to handlers. netRequest executes
 * a suspend block on Dispatchers.IO, then passes its result, or an ErrorResult for any exception,
 * to a callback on the launching context. handleResponse maps a BaseResponse status into an
 * ApiResult. handleResult then dispatches Success and ErrorResult to separate blocks.
 */
package com.zalvelin.pay2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.Logger
import com.zalvelin.http.base.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.api.ApiResult

abstract class BasePayViewModel :  ViewModel() {

    fun <T> ViewModel.netRequest(
        block: suspend () -> ApiResult<T>,
        callBack: suspend (ApiResult<T>) -> Unit
    ): Job {
        return this.viewModelScope.launch {
            // Thrown exceptions are logged and become an ErrorResult with the default code, and
            // the early return keeps callBack from being invoked a second time.
            val result = try {
                withContext(Dispatchers.IO) {
                    block()
                }
            } catch (e: Throwable) {
                Logger.log("Exception: ${e.message},${block.javaClass}")
                callBack(ApiResult.ErrorResult(errCode = ApiResult.ErrorResult.defaultErrCode, errMsg = e.message))
                return@launch
            }
            callBack(result)
        }
    }

    fun <T> BaseResponse<T>.handleResponse(
        code: Int? = null
    ): ApiResult<T> {
        // For example, status 0 with data gives Success, status 0 with null data gives
        // NoDataSuccess, and any other status gives ErrorResult.
        return when (status) {
            0 -> {
                if (data != null)
                    ApiResult.Success(data,code, msg)
                else ApiResult.NoDataSuccess(msg)
            }
            1 -> {
                ApiResult.ErrorResult(status,msg)
            }
            else -> ApiResult.ErrorResult(status,msg)
        }
    }


    suspend fun handleResult(
        result: ApiResult<*>,
        okBlock: suspend (ApiResult.ErrorResult) -> Unit,
        doBlock: suspend (ApiResult.Success<*>) -> Unit
    ) {
        // A NoDataSuccess result reaches neither block and throws IllegalStateException instead.
        when (result) {
            is ApiResult.Success -> doBlock(result)

            is ApiResult.NoDataSuccess -> throw IllegalStateException("当前数据没有Data, 请使用initNoData方法")

            is ApiResult.ErrorResult -> okBlock(result)
        }
    }

    /** The form the view model's calls use: the error's message, or the data as the request types it. */
    @JvmName("handleResultOf")
    suspend fun <T> ApiResult<T>.handleResult(error: suspend (String) -> Unit, success: suspend (T) -> Unit) =
        @Suppress("UNCHECKED_CAST")
        handleResult(this, { error(it.errMsg ?: "") }, { success(it.data as T) })
}
