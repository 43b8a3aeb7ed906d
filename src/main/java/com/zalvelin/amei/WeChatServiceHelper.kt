/*
 * Opens a WeChat customer-service chat through the open SDK. The request is sent only when the
 * installed client's API level reaches the required value; otherwise the call does nothing.
 */
package com.zalvelin.amei

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatServiceHelper {
	val instance: WeChatServiceHelper get() = this

	fun openCustomerServiceChat(context: Context) {
		val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
		val supportsApi = api.wxAppSupportAPI >= 671090490
		if (supportsApi) {
			val req = WXOpenCustomerServiceChat.Req().apply {
				corpId = "YOUR_CORP_ID"
				url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
			}
			api.sendReq(req)
		}
	}
}
