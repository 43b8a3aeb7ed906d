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

    fun ViewModel.netRequest(
        block: suspend () -> ApiResult,
        callBack: suspend (ApiResult) -> Unit
    ): Job {
        return this.viewModelScope.launch {
            val result = try {
                // block runs on IO; callBack runs back on viewModelScope's main dispatcher.
                withContext(Dispatchers.IO) {
                    block()
                }
            } catch (e: Throwable) {
                Logger.log("Exception: ${e.message},${block.javaClass}")
                callBack(ApiResult.ErrorResult(errCode = ApiResult.ErrorResult.getDefaultErrCode(), errMsg = e.message))
                return@launch
            }
            callBack(result)
        }
    }

    fun BaseResponse.initResult(
        code: Int? = null
    ): ApiResult {
        // Status 0 is success, split by whether data is null; every other status becomes an
        // ErrorResult.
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
        result: ApiResult,
        okBlock: suspend (ApiResult.ErrorResult) -> Unit,
        doBlock: suspend (ApiResult.Success) -> Unit
    ) {
        // NoDataSuccess throws here, so only pass results that carry data or an error.
        when (result) {
            is ApiResult.Success -> doBlock(result)

            is ApiResult.NoDataSuccess -> throw IllegalStateException("当前数据没有Data, 请使用initNoData方法")

            is ApiResult.ErrorResult -> okBlock(result)
        }
    }

    
}
