/*
 * Shows a one-time prompt that depends on a stored flag. initViews closes the screen at once
 * unless "need_show_ShareContactActivity" is true. Otherwise it wires the share button to open a
 * customer-service chat and the close icon to finish, then clears the flag so the prompt appears
 * only once each time the flag is set. In landscape the system bars are hidden, and below Android
 * R they are hidden again two seconds after they reappear.
 */
package com.zalvelin.amei.activity

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.base.BaseActivity
import app.binding.ShareContactActivityBinding
import app.prefs.PreferenceStore
import com.zalvelin.amei.WeChatServiceHelper

/**
 * 分享对话界面
 */
class ShareContactActivity: BaseActivity<ShareContactActivityBinding>() {

    override fun inflateBinding(inflater: LayoutInflater):  ShareContactActivityBinding{
        return ShareContactActivityBinding.inflate(inflater)
    }

    override fun initViews() {
        // The default is false, so a missing key closes the screen. The return stops the listeners
        // and the flag reset from running.
        if(!PreferenceStore.getBoolean("need_show_ShareContactActivity", false)){
            finish()
            return
        }
        // 设置全屏
        if (isLandscape()) {
            setupFullscreen()
        }
        binding.btShare.setOnClickListener{
            exitActivity()
        }

        binding.ivClose.setOnClickListener {
            finish()
        }

        // 清除显示标志
        PreferenceStore.putBoolean("need_show_ShareContactActivity", false)
    }

    override fun initData() {

    }

    /**
     * 判断是否为横屏模式
     */
    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
    }


    private fun setupFullscreen() {
        // The same controller is captured by the pre-R listener below, so later hides act on this
        // window.
        val windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView())
        // 使用新的系统栏行为模式
        windowInsetsController.setSystemBarsBehavior(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        )
        // 隐藏系统栏
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // 系统栏显示后自动隐藏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // 监听系统UI可见性变化
            window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 如果系统栏显示，延迟2秒后隐藏
                    window.decorView.postDelayed({
                        // This runs 2000 ms after any visibility change that clears
                        // SYSTEM_UI_FLAG_FULLSCREEN, so bars revealed by a swipe are hidden again.
                        // Each such change posts another delayed hide.
                        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                    }, 2000)
                }
            }
        }
    }

    /**
     * 打开客服后关闭当前页面
     */
    fun exitActivity(){
        // The chat is opened with this activity as the context, so the call comes before finish().
        WeChatServiceHelper.instance.openCustomerServiceChat(this)
        finish()
    }
}
