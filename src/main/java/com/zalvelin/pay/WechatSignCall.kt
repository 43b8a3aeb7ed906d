/*
 * A callable that returns the view model's wechatSignResume result for the productId fixed at
 * construction.
 */
package com.zalvelin.pay

import result.api.ApiResult

class WechatSignCall(
    private val viewModel: CNPayViewModel, private val productId: String
) : suspend () -> ApiResult {
    override suspend operator fun invoke(): ApiResult {
        return viewModel.wechatSignResume(productId)
    }
}
