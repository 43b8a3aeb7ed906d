/*
 * Asks the view model for an Alipay signing payload for the product, then either toasts and logs
 * the error or launches Alipay.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import app.prefs.Logger
import app.prefs.ToastUtils
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun alipayFreeUseSign(model: CNPayViewModel, productId: String, activity: FragmentActivity) {
    model.netRequest(model, { model.alipaySignResume(productId) }) {
        model.handleResult(it, { errorResult ->
            ToastUtils.showToast(errorResult.errMsg ?: "")
            withContext(Dispatchers.Main) {
                Logger.log("${errorResult.errMsg}")
            }
            Logger.log(errorResult.errMsg)
        }) {
            // Throws ClassCastException unless data is a String; only the log sees the URL-decoded
            // form.
            val data = it.data as String
            Logger.log(URLDecoder.decode(data))
            // Alipay gets the raw, undecoded payload, launched on the main dispatcher.
            withContext(Dispatchers.Main) {
                CNPayLauncher.startAlipay(activity, data)
            }
        }
    }
}
