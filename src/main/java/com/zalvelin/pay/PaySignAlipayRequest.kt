/*
 * Runs model.netRequest with paySignAlipayBlock as the request step and
 * paySignAlipaySuccessHandler as the follow-up, passing on the same flags and activity.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import result.api.ApiResult

// 支付签约--获取签约码信息
internal suspend fun paySignAlipayRequest(
    model: CNPayViewModel,
    needToSign: Boolean,
    activity: FragmentActivity,
    it: ApiResult.Success<*>
) {
    it.data
    model.netRequest(model, {
        paySignAlipayBlock(needToSign, model, it) //向后台请求签券码
    }, {
        paySignAlipaySuccessHandler(model, needToSign, activity, it)
    })
}
