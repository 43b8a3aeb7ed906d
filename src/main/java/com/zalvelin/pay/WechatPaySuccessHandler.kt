/*
 * Switches to the main dispatcher so wechatPayLaunchBlock starts WeChat Pay on the main thread
 * with the success result.
 */
package com.zalvelin.pay

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.api.ApiResult

// 微信支付请求成功回调
internal suspend fun wechatPaySuccessHandler(activity: FragmentActivity, it: ApiResult.Success<*>) {
    withContext(Dispatchers.Main) {
        wechatPayLaunchBlock(it, activity)
    }
}
