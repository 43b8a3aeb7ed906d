/*
 * Shows a free-VIP promotion image from the launcher's config, closes at once when none is set,
 * and blocks back presses with an empty callback.
 */
package com.zalvelin.amei.activities

import android.view.LayoutInflater
import androidx.activity.addCallback
import app.base.BaseActivity
import app.binding.ActivityFreeVipBinding
import app.image2.loadWith
import app.services.ServiceLoaderUtils
import com.zalvelin.common.autoservice.api.IWebViewService

class FreeVipActivity : BaseActivity<ActivityFreeVipBinding>() {
    private val webViewService =
        ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService

    override fun inflateBinding(inflater: LayoutInflater): ActivityFreeVipBinding {
        return ActivityFreeVipBinding.inflate(inflater)
    }

    override fun initData() {

    }

    override fun initViews() {

        val config = AppActivitiesLauncher.freeVipConfig
        if (config == null) {
            finish()
            return
        }
        binding.imageView.loadWith(config.dialogImg)

        // Tapping marks both the early-bird and free-VIP offers as shown, then opens the jump URL
        // in a web view and closes.
        binding.imageView.setOnClickListener {
            // 跳转
            AppActivitiesLauncher.recordEarlyBirdShown()
            AppActivitiesLauncher.recordFreeVipShown()
            webViewService.startWebViewActivity(this, true, config.jumpUrl, "")
            finish()
        }

        // Closing records only the free-VIP offer as shown and leaves the early-bird offer
        // unrecorded.
        binding.ivClose.setOnClickListener {
            AppActivitiesLauncher.recordFreeVipShown()
            finish()
        }

        // 处理返回键
        onBackPressedDispatcher.addCallback { }
    }
}
