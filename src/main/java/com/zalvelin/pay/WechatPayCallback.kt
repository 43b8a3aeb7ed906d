/*
 * Takes a successful order result, sends a WechatPayRequest through the view model's netRequest,
 * and passes that request's result to handleResult together with WechatPayOnSuccess and a
 * WechatPayOnError tied to the activity.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref
import result.api.ApiResult

class WechatPayCallback(
    private val viewModel: CNPayViewModel,
    private val outTradeNo: Ref.ObjectRef<String>,
    private val totalAmount: Ref.DoubleRef,
    private val activity: FragmentActivity
) : suspend (ApiResult.Success<*>) -> Unit {

    override suspend operator fun invoke(order: ApiResult.Success<*>) {
        // The Ref holders themselves are passed into the request, not the values they currently
        // hold.
        viewModel.netRequest(viewModel, WechatPayRequest(outTradeNo, order, totalAmount, viewModel)) {
            viewModel.handleResult(
                it,
                WechatPayOnSuccess(),
                WechatPayOnError(activity)
            )
        }
    }
}
