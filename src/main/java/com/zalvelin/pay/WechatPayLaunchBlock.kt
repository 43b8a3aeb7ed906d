/*
 * Passes it.data through u on the object built from c, then starts WeChat Pay with the returned
 * request.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import com.google.gson.c
import result.api.ApiResult

// 微信支付请求成功处理
internal fun wechatPayLaunchBlock(
    it: ApiResult.Success<*>,
    activity: FragmentActivity
) {
    val gson = c().c()
        .b()
    val payReq = gson.u(it.data)
    CNPayLauncher.startWechatPay(activity, payReq)
}
