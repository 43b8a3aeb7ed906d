/*
 * Shows the signed-in user's avatar, nickname and card number from UserSession, and sends each row
 * to the edit screen, a web page or an account action. Pages open through IWebViewService and
 * logout runs through ILoginAction, both loaded when the activity is constructed. Deleting the
 * account calls the server first and logs out locally only on success. The header re-reads the
 * session whenever a UserInfoChangeEvent arrives.
 */
package com.zalvelin.amei.activity

import android.content.Intent
import android.util.ArrayMap
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.binding.SettingsBinding
import app.dialog2.TwoButtonDialog
import app.image2.loadWith
import app.prefs.Hasher
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.user.UserSession
import com.zalvelin.common.autoservice.api.ILoginAction
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.event.UserInfoChangeEvent
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.http.api.UserService
import com.zalvelin.http.ktx.requestNet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置：账号（头像、昵称、用户号）、个人信息、协议与隐私、关于、注销账号、退出登录。
 * Logging out (or deleting the account) posts the logout event, on which the application restarts
 * home.
 */
class SettingsActivity : BaseActivity<SettingsBinding>() {
    /**
     * These casts throw during construction if the loader returns null or another type.
     */
    private val webViewService = ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService
    private val loginAction = ServiceLoaderUtils.loadService(ILoginAction::class.java) as ILoginAction

    override fun inflateBinding(inflater: LayoutInflater): SettingsBinding = SettingsBinding.inflate(inflater)

    override fun initViews() {
        // Nothing else in this class registers with EventBus, so onUserInfoChange depends on this
        // observer.
        lifecycle.addObserver(EventLifecycle())
        binding.topBarView.setOnBackClick { finish() }
        binding.cvAccount.setOnClickListener { openUserInfo() }
        binding.llPersonalInfo.setOnClickListener { openUserInfo() }
        binding.itemUserAgreement.setOnClickListener { openPage("https://portal.example/about/services/", "用户协议") }
        binding.itemPrivacyPolicy.setOnClickListener { openPage("https://portal.example/about/privacy/", "隐私政策") }
        binding.itemAbout.setOnClickListener { openPage("https://portal.example/about/", "关于我们") }
        // Only the confirm button of the danger dialog starts the deletion request.
        binding.itemDeleteAccount.setOnClickListener {
            TwoButtonDialog.showDanger(this, "注销后账号及学习记录将被删除且无法恢复，确定注销吗？", "注销", "取消",
                confirmClick = { deleteAccount() })
        }
        binding.tvLogout.setOnClickListener {
            // Plain logout calls logoutLogin() with no argument, while deleteAccount passes false.
            TwoButtonDialog.showConfirm(this, "确定退出登录吗？", "退出", "取消", confirmClick = { loginAction.logoutLogin() })
        }
    }

    override fun initData() {
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        binding.ivAvatar.loadWith(UserSession.getLoginAvatar())
        binding.tvNickname.text = UserSession.getUsername()
        // Both name fields show the same session username.
        binding.tvWechatName.text = UserSession.getUsername()
        binding.tvUserId.text = UserSession.getUserCardNo()
    }

    private fun openUserInfo() = startActivity(Intent(this, UserInfoEditActivity::class.java))

    private fun openPage(url: String, title: String) = webViewService.startWebViewActivity(this, true, url, title)

    private fun deleteAccount() {
        // requestNet takes three lambdas: the request, the success action and a failure handler
        // that receives a message.
        lifecycleScope.requestNet({
            val map = ArrayMap<String, Any>()
            map["uid"] = UserSession.loginUid
            // Hashes uid joined with UserSession.emptyText using Hasher.md5.
            map["md5_info"] = Hasher.md5(UserSession.loginUid + UserSession.emptyText)
            UserService.getInstance().accountLogout(map)
        }, {
            ToastUtils.showToast("账号已注销")
            // This runs only on success; on failure the message is shown and no logout happens.
            loginAction.logoutLogin(false)
        }, { msg -> ToastUtils.showToast(msg) })
    }

    /**
     * The MAIN thread mode is needed because refreshUserInfo writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChange(event: UserInfoChangeEvent) {
        refreshUserInfo()
    }
}
