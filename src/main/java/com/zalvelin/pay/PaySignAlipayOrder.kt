/*
 * Resumes Alipay payment for an order's trade number and amount, using the signing variant when
 * needToSign is true.
 */
package com.zalvelin.pay

import com.zalvelin.pay.bean.OrderBean
import result.api.ApiResult

internal suspend fun paySignAlipayOrder(
    needToSign: Boolean,
    model: CNPayViewModel,
    success: ApiResult.Success<*>
): ApiResult {
    // Throws ClassCastException if data isn't an OrderBean.
    val data = success.data as OrderBean
    return when {
        needToSign -> model.alipayPaySignResume(data.out_trade_no, data.total_amount)
        else -> {
            model.alipayPayResume(data.out_trade_no, data.total_amount)
        }
    }
}
