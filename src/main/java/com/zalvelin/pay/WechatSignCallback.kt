/*
 * Passes an ApiResult to the view model's handleResult with two handlers, both of which switch to
 * the main thread: the first logs and toasts errMsg, and the second converts data and starts the
 * WeChat query.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import app.prefs.Logger
import app.prefs.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.api.ApiResult

class WechatSignCallback(
    private val viewModel: CNPayViewModel, private val activity: FragmentActivity
) : suspend (ApiResult) -> Unit {
    override suspend operator fun invoke(result: ApiResult) {
        viewModel.handleResult(result, {
            // A null errMsg is logged as an empty string.
            Logger.log(it.errMsg ?: "")
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(it.errMsg.toString())
            }
        }, {
            withContext(Dispatchers.Main) {
                val orderRes = com.google.gson.c_2().c().b()
                    .u(it.data)
                // The converted data and the stored activity go to CNPayLauncher.startWechatQuery.
                CNPayLauncher.startWechatQuery(activity, orderRes)
            }
        })
    }
}
