/*
 * Passes the sign status bean from a successful result straight to callback.
 */
package com.zalvelin.pay

import com.zalvelin.pay.bean.SignStatusBean
import result.api.ApiResult

internal suspend fun verifySignStatusSuccessHandler(
    it: ApiResult.Success<SignStatusBean>,
    callback: (bean: SignStatusBean) -> Unit
) {
    callback.invoke(it.data)
}
