/*
 * Shows the error message as a toast, and skips it when the message is null.
 */
package com.zalvelin.pay

import app.prefs.ToastUtils
import result.api.ApiResult

internal suspend fun paySignAlipayError(errorResult: ApiResult.ErrorResult) {
    errorResult.errMsg?.let { ToastUtils.showToast(it) }
}
