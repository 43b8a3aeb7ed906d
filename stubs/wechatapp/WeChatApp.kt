package wechatapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import java.util.UUID

/**
 * Stand-in for the WeChat app, the sign-in and payment host that the WeChat SDK hands requests to
 * (package [PACKAGE]); it can't run here. [answer] takes the intent the SDK started for WeChat and
 * returns to the app that sent it the way WeChat does, through the SDK's channel to the app's
 * wxapi entry activity: a sign-in (SendAuth) gets a fresh one-time code, which the app's server
 * turns into an account; a payment (PayReq) is never made, it comes back cancelled and the order
 * stays unpaid.
 */
object WeChatApp {
    const val PACKAGE = "com.tencent.mm"
    private const val TOKEN = "com.tencent.mm.openapi.token"

    /** Answers [request]; false when it is no request this stand-in knows. */
    fun answer(context: Context, request: Intent): Boolean {
        val extras = request.extras ?: return false
        val resp: BaseResp = when (extras.getInt("_wxapi_command_type")) {
            ConstantsAPI.COMMAND_SENDAUTH -> SendAuth.Resp().apply {
                state = SendAuth.Req(extras).state
                code = "wx-" + UUID.randomUUID()
                errCode = BaseResp.ErrCode.ERR_OK
            }
            ConstantsAPI.COMMAND_PAY_BY_WX -> PayResp().apply {
                val req = PayReq().also { it.fromBundle(extras) }
                prepayId = req.prepayId
                extData = req.extData
                errCode = BaseResp.ErrCode.ERR_USER_CANCEL
            }
            else -> return false
        }
        reply(context, request, resp)
        return true
    }

    /** Returns [resp] to the app that sent [request]: payments to its WXPayEntryActivity, the rest to its WXEntryActivity. */
    fun reply(context: Context, request: Intent, resp: BaseResp) {
        val app = request.getStringExtra("_mmessage_appPackage") ?: return
        val entry = if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) ".wxapi.WXPayEntryActivity" else ".wxapi.WXEntryActivity"
        MMessageActV2.send(context, MMessageActV2.Args().apply {
            targetPkgName = app
            targetClassName = app + entry
            content = request.getStringExtra("_mmessage_content")
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", TOKEN) }
        })
    }
}
