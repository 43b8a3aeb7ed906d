/*
 * Receives the callbacks the WeChat SDK delivers to this activity. onCreate builds an API instance
 * and passes the launching intent to handleIntent, which calls onReq or onResp with this activity
 * as the handler. onResp logs the response and acts only on ERR_OK: a send-message result may open
 * an in-app view, and any other successful SendAuth response posts its code as a LoginEvent on the
 * default EventBus. The activity finishes after every response.
 */
package com.zalvelin.amei.wxapi

import android.app.Activity
import android.os.Bundle
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.ui.startInAppView
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.LoginEvent
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        mWxApi.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {
        Logger.log("onReq: ${p0?.type}")
    }


    override fun onResp(p0: BaseResp?) {
        val errStr = p0?.errStr
        val openId = p0?.openId
        val errCode = p0?.errCode
        val type = p0?.type
        Logger.log("onResp: $errStr $openId $errCode $type")
        if (p0?.errCode == BaseResp.ErrCode.ERR_OK) {
            if (p0.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                // The in-app view opens only when this stored flag is true; it defaults to false
                // when the flag is absent.
                if (PreferenceStore.getBoolean(
                        "need_show_ShareContactActivity",
                        false
                    )
                ) startInAppView(
                    "com.zalvelin.amei.SHARE_TO_WX_CONTACT"
                )
            } else {
                if (p0 is SendAuth.Resp) {
                    val resp = p0 as SendAuth.Resp
                    Logger.log("onResp: ${resp.code}")
                    EventBus.getDefault().post(LoginEvent(resp.code))
                }
            }
        }

        // Runs after failures and non-matching types too, so the activity never stays open after a
        // response.
        finish()
    }

}
