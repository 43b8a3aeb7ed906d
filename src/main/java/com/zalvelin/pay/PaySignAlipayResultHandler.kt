/*
 * Logs the URL-decoded string data, then switches to the main dispatcher so paySignAlipayMainBlock
 * can start the Alipay flow with the activity.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import app.prefs.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.api.ApiResult
import java.net.URLDecoder

// 支付签约--获取签约码信息
internal suspend fun paySignAlipayResultHandler(
    needToSign: Boolean,
    activity: FragmentActivity,
    it: ApiResult.Success<*>
) {
    Logger.log(URLDecoder.decode(it.data as String))
    // The launcher calls work on the activity, so they run on the main thread.
    withContext(Dispatchers.Main) {
        paySignAlipayMainBlock(needToSign, activity, it)
    }
}
