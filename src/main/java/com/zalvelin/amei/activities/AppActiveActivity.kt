/*
 * Shows a one-off promotional image from the launcher's app-active config, and closes at once if
 * no config is set. Tapping the image marks the promotion as shown, opens its jump URL in a web
 * view and closes. The close button only marks it as shown. The empty back-press callback consumes
 * back presses, so only these two buttons leave the screen.
 */
package com.zalvelin.amei.activities

import android.view.LayoutInflater
import androidx.activity.addCallback
import app.base.BaseActivity
import app.binding.ActivityFreeVipBinding
import app.image2.loadWith
import app.services.ServiceLoaderUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalvelin.common.autoservice.api.IWebViewService

class AppActiveActivity : BaseActivity<ActivityFreeVipBinding>() {
    private val webViewService =
        ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService

    override fun inflateBinding(inflater: LayoutInflater): ActivityFreeVipBinding {
        return ActivityFreeVipBinding.inflate(inflater)
    }

    override fun initData() {

    }

    override fun initViews() {

        val config = AppActivitiesLauncher.appActiveConfig
        if (config == null) {
            finish()
            return
        }


        // Warms Glide's disk cache with the banner's source data so a later load of the same URL
        // can skip the download. A blank URL is not preloaded.
        if (config.bannerImg.isNotBlank()) {
            Glide.with(this)
                .load(config.bannerImg)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload()
        }

        binding.imageView.loadWith(config.dialogImg)


        binding.imageView.setOnClickListener {

            // 跳转
            AppActivitiesLauncher.recordAppActiveShown()
            webViewService.startWebViewActivity(this, true, config.dialogJumpUrl, "")
            finish()
        }

        binding.ivClose.setOnClickListener {
            AppActivitiesLauncher.recordAppActiveShown()
            finish()
        }

        // 处理返回键
        onBackPressedDispatcher.addCallback { }
    }
}
