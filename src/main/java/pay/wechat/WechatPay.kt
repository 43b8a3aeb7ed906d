/*
 * Turns a JSON order string into a WeChat Open SDK request and sends it: pay() fills a PayReq from
 * WechatPayBean fields, while sign() sends a business web-view request carrying the pre-entrust id
 * from WechatSignInfoBean. Both start with registerRefreshReceiver, which registers the app and
 * listens for WeChat's refresh broadcast so the app is registered again on demand. Each method
 * builds its own IWXAPI, and the activity and order string are the only shared state.
 */
package pay.wechat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.prefs.Logger
import com.google.gson.Gson
import com.hy.pay.bean.WechatPayBean
import com.hy.pay.bean.WechatSignInfoBean
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

data class WechatPay(val activity: Activity, val orderInfo: String) {
    public fun pay(){
        // Runs before parsing, so the receiver is registered even if fromJson throws on malformed
        // orderInfo.
        registerRefreshReceiver();
        val bean =
            Gson().fromJson(orderInfo, WechatPayBean::class.java)
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        api.registerApp(bean.appId)
        val request = PayReq()
        request.appId = bean.appId
        request.partnerId = bean.partnerId
        // A fixed literal, not taken from the parsed order.
        request.packageValue = "Sign=WXPay"
        request.prepayId = bean.prepayId
        request.nonceStr = bean.nonceStr
        request.timeStamp = bean.timeStamp
        request.sign = bean.paySign
        api.sendReq(request)
    }

    fun registerRefreshReceiver() {
        val api = WXAPIFactory.createWXAPI(
            activity,
            "YOUR_WECHAT_APP_ID",
            true
        )
        api.registerApp("YOUR_WECHAT_APP_ID")
        val refreshReceiver =
            RefreshReceiver(api, "YOUR_WECHAT_APP_ID")
        val refreshFilter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // From API 33 the flag overload is used; RECEIVER_EXPORTED lets the broadcast sent by
        // WeChat, which is another app, reach this receiver.
        if(Build.VERSION.SDK_INT>=33){
            activity.registerReceiver(
                refreshReceiver, refreshFilter, Context.RECEIVER_EXPORTED
            )
        }else{
            activity.registerReceiver(refreshReceiver, refreshFilter)
        }
    }

    // Registers the app with WeChat again whenever WeChat asks for a refresh.
    private class RefreshReceiver(  private val api:IWXAPI,private val appId: String) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            api.registerApp(appId);
        }
    }


    public fun sign(){
        registerRefreshReceiver();
        val bean =
            Gson().fromJson(orderInfo, WechatSignInfoBean::class.java)
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        val req: WXOpenBusinessWebview.Req = WXOpenBusinessWebview.Req()
        req.businessType = 12
        val queryInfo = HashMap<String, String>()
        // The bean's pre-entrust id is the only query parameter sent.
        queryInfo["pre_entrustweb_id"] = bean.preEntrustWebId
        Logger.log(bean.preEntrustWebId)
        req.queryInfo = queryInfo
        api.sendReq(req)
    }
}
