/*
 * Carries the trade number, payment type and amount returned by createActiveOrder.
 */
package com.zalvelin.pay.bean

import androidx.annotation.Keep

@Keep
data class OrderBean(
    val out_trade_no: String,
    val payment_type: Int,
    val total_amount: Double
)
