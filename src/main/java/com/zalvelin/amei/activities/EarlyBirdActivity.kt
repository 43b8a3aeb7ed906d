/*
 * Offers an early-bird purchase built from the launcher's config, and finishes immediately when
 * none is set. Tapping the image shows a spinner and starts a WeChat payment for the configured
 * product. The PayEvent subscriber hides the spinner, and on a successful payment it marks the
 * offer as shown and closes. The close button also marks the offer as shown, while an empty
 * back-press callback stops back presses from leaving.
 */
package com.zalvelin.amei.activities

import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import app.base.BaseActivity
import app.binding.EarlyBirdBinding
import app.image2.loadWith
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.pay2.CNPayViewModel
import com.zalvelin.utilsmodule.event.PayEvent
import com.zalvelin.utilsmodule.event.PayEvent.PayEventCode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EarlyBirdActivity : BaseActivity<EarlyBirdBinding>() {


    private val payViewModel by viewModels<CNPayViewModel>()

    override fun inflateBinding(inflater: LayoutInflater): EarlyBirdBinding {
        return EarlyBirdBinding.inflate(inflater)
    }

    override fun initData() {

    }

    override fun initViews() {

        lifecycle.addObserver(EventLifecycle())

        val config = AppActivitiesLauncher.earlyBirdConfig
        if (config == null) {
            finish()
            return
        }

        binding.image.loadWith(config.dialogImg)

        // 点击图片发起支付
        binding.image.setOnClickListener {
            // The spinner stays visible until a PayEvent arrives to hide it.
            binding.progressCircular.visibility = View.VISIBLE
            payViewModel.wechatPay(this, config.productId)
        }

        // 关闭按钮
        binding.ivClose.setOnClickListener {
            AppActivitiesLauncher.recordEarlyBirdShown()
            finish()
        }

        // 处理返回键
        onBackPressedDispatcher.addCallback { }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: PayEvent) {
        binding.progressCircular.visibility = View.GONE
        // A failed payment only hides the spinner and keeps the screen open, so the user can tap
        // again.
        when (event.code) {
            PayEventCode.ALIPAY_PAY_FAILED -> {}

            PayEventCode.ALIPAY_PAY_SUCCESS -> {
                AppActivitiesLauncher.recordEarlyBirdShown()
                finish()
            }

            PayEventCode.WECHAT_PAY_FAILED -> {}

            PayEventCode.WECHAT_PAY_SUCCESS -> {
                AppActivitiesLauncher.recordEarlyBirdShown()
                finish()
            }
        }
    }
}
