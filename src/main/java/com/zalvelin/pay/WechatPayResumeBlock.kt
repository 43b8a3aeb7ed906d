package com.zalvelin.pay

import com.zalvelin.pay.bean.OrderBean
import kotlin.jvm.internal.Ref
import result.api.ApiResult

// Stores the order's trade number and amount in the caller's variables, then resumes the payment
internal suspend fun wechatPayResumeBlock(
    model: CNPayViewModel,
    it: ApiResult.Success<OrderBean>,
    out_trade_no: Ref.ObjectRef<String>,
    total_amount: Ref.DoubleRef
) = run {
    out_trade_no.element = it.data.out_trade_no
    total_amount.element = it.data.total_amount
    // The resume call reads the values back from the refs, so both assignments must come first.
    model.wechatPayResume(out_trade_no.element, total_amount.element)
}
