/*
 * Casts the success data to a String and passes it to CNPayLauncher: startAlipayQuery when
 * needToSign is true, startAlipayPay otherwise.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import result.api.ApiResult

// 支付签约--获取签约码信息
internal fun paySignAlipayMainBlock(
    needToSign: Boolean,
    activity: FragmentActivity,
    it: ApiResult.Success<*>
) {
    if (needToSign) {
        /*无码加签 唤起支付宝签约*/
        CNPayLauncher.startAlipayQuery(activity, it.data as String)
    } else {
        /*用户正常签约支付*/
        CNPayLauncher.startAlipayPay(activity, it.data as String)
    }
}
