/*
 * Shows a purchase-success message built from a serialized `PriceInfo` passed in the launching
 * intent. `start` builds that intent, `initData` writes the message, and both the done button and
 * back press simply finish.
 */
package com.zalvelin.pay2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import app.base.BaseActivity
import com.zalvelin.http.bean.PayPageConfBean
import nc.PayDoneBinding

class PayDoneDialogActivity : BaseActivity<PayDoneBinding>() {
    /**
     * Resolved lazily on first use; it throws if the `priceInfo` extra is absent or of the wrong
     * type.
     */
    val priceInfo: PayPageConfBean.PriceInfo by lazy {
        intent.getSerializableExtra("priceInfo") as PayPageConfBean.PriceInfo
    }

    companion object {
        fun start(context: Context, priceInfo: PayPageConfBean.PriceInfo) {
            val intent = Intent(context, PayDoneDialogActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("priceInfo", priceInfo)
            }
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater) = PayDoneBinding.inflate(inflater)

    override fun initData() {
        // Every occurrence of "会员" is removed because the message template appends it again; for
        // example, a title "年卡会员" becomes "年卡" and ends up as "年卡会员" in the text.
        val priceInfoTitle=priceInfo.title.replace("会员","")
        binding.tvMessage.text = "购买成功\n你已获得示例学堂${priceInfoTitle}会员"
    }

    override fun initViews() {
        binding.root.alpha = 0f
        binding.root.animate().alpha(1f).setDuration(300).start()

        binding.btnDone.setOnClickListener {
            finish()
        }

        // Back is intercepted only to finish this screen, which is the same action as the done
        // button.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }
}
