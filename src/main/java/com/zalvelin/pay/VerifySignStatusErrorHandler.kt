/*
 * Logs the error message, then passes it to callback, or an empty string when it is null.
 */
package com.zalvelin.pay

import app.prefs.Logger
import result.api.ApiResult

internal suspend fun verifySignStatusErrorHandler(
    it: ApiResult.ErrorResult,
    callback: (String) -> Unit
) {
    Logger.log(it.errMsg)
    callback.invoke(it.errMsg ?: "")
}
