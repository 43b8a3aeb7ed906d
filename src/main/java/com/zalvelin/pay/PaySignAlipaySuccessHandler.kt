/*
 * Passes the result to model.handleResult, with paySignAlipayEmptyBlock as one branch and
 * paySignAlipayResultHandler as the trailing branch.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import result.api.ApiResult

// 支付签约--获取签约码信息成功回调
internal suspend fun paySignAlipaySuccessHandler(
    model: CNPayViewModel,
    needToSign: Boolean,
    activity: FragmentActivity,
    it: ApiResult<*>
) {
    model.handleResult(it, { paySignAlipayEmptyBlock() }) {
        paySignAlipayResultHandler(needToSign, activity, it)
    }
}
