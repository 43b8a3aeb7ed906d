/*
 * Turns WeChat pay results into PayEvent posts on the default EventBus. onCreate creates the API
 * and routes the launching intent through handleIntent. onNewIntent stores the new intent and
 * routes it again, so a result delivered to an existing instance is also handled. This relies on
 * api having been set in onCreate first. Only responses of the pay command type post events.
 */
package com.zalvelin.amei.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvelin.utilsmodule.event.PayEvent
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
    }

    /**
     * Set in onCreate and reused by onNewIntent; it is not reassigned elsewhere.
     */
    lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {
        p0.toString()
    }


    override fun onResp(p0: BaseResp?) {
        val type = p0?.type
        if (p0?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (p0.errCode) {
                BaseResp.ErrCode.ERR_OK -> EventBus.getDefault()
                    .post(PayEvent(PayEvent.PayEventCode.WECHAT_PAY_SUCCESS))

                // User cancellation is the only case posted as WECHAT_PAY_FAILED; the else branch
                // posts nothing.
                BaseResp.ErrCode.ERR_USER_CANCEL -> EventBus.getDefault()
                    .post(PayEvent(PayEvent.PayEventCode.WECHAT_PAY_FAILED))
                else -> {

                }
            }
        }
        // Finishes for every response, including non-pay types and unhandled error codes.
        finish()
    }

}
