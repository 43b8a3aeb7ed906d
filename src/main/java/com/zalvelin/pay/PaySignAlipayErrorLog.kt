/*
 * Toasts the error message, or an empty string when it is null, then logs it once on the main
 * dispatcher and once on the caller's context.
 */
package com.zalvelin.pay

import app.prefs.Logger
import app.prefs.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.api.ApiResult

internal suspend fun paySignAlipayErrorLog(errorResult: ApiResult.ErrorResult) {
    ToastUtils.showToast(errorResult.errMsg ?: "")
    withContext(Dispatchers.Main) {
        Logger.log("${errorResult.errMsg}")
    }
    Logger.log(errorResult.errMsg)
}
