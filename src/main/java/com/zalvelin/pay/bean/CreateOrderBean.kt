package com.zalvelin.pay.bean

import androidx.annotation.Keep

/**
 * The order /order/create makes. signStatus: 1 the user has signed the Alipay deduction agreement,
 * 2 not; isRenewal: 1 a renewal, 2 an ordinary payment.
 */
@Keep
data class CreateOrderBean(
    val signStatus: Int,
    val isRenewal: Int,
    val outTradeNo: String,
    val amount: Double,
    val totalAmount: Double,
    val productId: String
)
