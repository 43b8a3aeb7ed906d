/*
 * Shows the error message as a toast; a null message shows nothing.
 */
package com.zalvelin.pay

import app.prefs.ToastUtils
import result.api.ApiResult

internal suspend fun wechatPayErrorHandler(it: ApiResult.ErrorResult) {
    it.errMsg?.let { msg -> ToastUtils.instance.showToast(msg) } // 显示错误消息

}
