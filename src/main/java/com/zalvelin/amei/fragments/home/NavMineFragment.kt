package com.zalvelin.amei.fragments.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.NavMineFragmentBinding
import event.VipStatusChangedEvent as VipChangedEvent
import app.image2.loadWith
import app.prefs.AppInstallChecker
import app.prefs.HelpLauncher
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.ui.setOnClickListenerWithLogin
import app.user.UserSession
import com.zalvelin.amei.InstanceHolder
import com.zalvelin.amei.R
import com.zalvelin.amei.WeChatServiceHelper
import com.zalvelin.amei.activities.AppActivitiesLauncher
import com.zalvelin.amei.activity.SettingsActivity
import com.zalvelin.common.R.anim
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.event.UserInfoChangeEvent
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.login.activity.ThirdLoginActivity
import com.zalvelin.pay2.PrePayActivity
import com.zalvelin.utilsmodule.event.LoginSuccessEvent
import com.zalvelin.utilsmodule.event.LogoutLoginEvent
import com.zalvelin.utilsmodule.share.ShareUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NavMineFragment : BaseFragment<NavMineFragmentBinding>() {
    companion object {
    }

    private val webViewService: IWebViewService = ServiceLoaderUtils.loadService(IWebViewService::class.java)
    /**
     * This is lazy so requireContext() is not called while the fragment is constructed and not yet
     * attached. The first use is from a click, when a context exists.
     */
    private val clipboardLazy = lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val clipboardManager
        get() = clipboardLazy.value

    /**
     * 注册VIP开通结果回调
     */
    private val vipActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // 未开通VIP 并且有开启限时活动
            if (!UserSession.isVipMember) {
                // The result code is ignored; only the VIP state after returning matters. The
                // early-bird page opens only for a user who is still not VIP, when a config exists
                // and is enabled.
                AppActivitiesLauncher.earlyBirdConfig?.let {
                    if (it.enabled) {
                        // This uses lifecycleScope, so the 500 ms delay is cancelled if the
                        // fragment is destroyed first. requireActivity() is then never reached on
                        // a detached fragment.
                        lifecycleScope.launch {
                            // 延迟一点
                            delay(500)
                            AppActivitiesLauncher.startEarlyBirdActivity(requireActivity())
                        }
                    }
                }
            }
        }

    private val dateFormat =
        SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())


    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        if (!UserSession.isLoggedIn) {
            binding.ivAvatar.setImageDrawable(null)
            binding.tvNickname.text = "请登录"
        } else {
            binding.ivAvatar.loadWith(UserSession.loginAvatar)
            // 设置昵称
            binding.tvNickname.text = UserSession.username
            val userNum = UserSession.userCardNo
            if (userNum.isNotBlank()) {
                binding.llUserNoParent.setOnClickListener {
                    val clip = ClipData.newPlainText("id", userNum)
                    clipboardManager.setPrimaryClip(clip)
                    ToastUtils.showToast("已复制星河学习号：${userNum}")
                }
                binding.tvSubTitle.text = "星河学习号：$userNum"
                binding.llUserNoParent.visibility = View.VISIBLE
            } else {
                // refreshUserInfo runs again on every login, logout and info change. The old
                // listener is cleared here so a stale number is not copied.
                binding.llUserNoParent.setOnClickListener(null)
                binding.llUserNoParent.visibility = View.GONE
            }
        }
        // 刷新VIP状态
        refreshVipState()
        // 刷新活动View
        refreshActivityViews()
    }

    /**
     * 刷新活动
     */
    fun refreshActivityViews() {
        // 限时活动浮窗
        if (!UserSession.isVipMember) {
            val config = AppActivitiesLauncher.earlyBirdConfig
            if (config != null) {
                // The float shows for any non-VIP user while a config exists, even if the config
                // is not enabled. The post-payment launch above also checks enabled.
                binding.ivFloat.loadWith(config.floatImg)
                binding.ivFloat.visibility = View.VISIBLE
                binding.ivFloat.setOnClickListener {
                    AppActivitiesLauncher.startEarlyBirdActivity(requireActivity())
                }
            } else {
                binding.ivFloat.visibility = View.GONE
            }

        } else {
            binding.ivFloat.visibility = View.GONE
        }

        // 激活活动 banner展示
        val appActiveConfig = AppActivitiesLauncher.appActiveConfig
        if (appActiveConfig != null && appActiveConfig.bannerImg.isNotBlank()) {
            // VIP用户根据是否配置了包含VIP 展示活动
            if (UserSession.isVipMember) {
                // VIP users see the banner only when the config sets includeVip; non-VIP users
                // always see it. A missing config or blank image hides it for everyone.
                binding.clFreeVip.visibility = if (appActiveConfig.includeVip) View.VISIBLE else View.GONE
            } else {
                binding.clFreeVip.visibility = View.VISIBLE
            }
            binding.ivActivate.loadWith(appActiveConfig.bannerImg)
            binding.clFreeVip.setOnClickListener {
                webViewService.startWebViewActivity(
                    requireContext(),
                    true,
                    appActiveConfig.bannerJumpUrl,
                    ""
                )
            }
        } else {
            binding.clFreeVip.visibility = View.GONE
        }
    }

    /**
     * 更新VIP状态
     */
    private fun refreshVipState() {
        if (UserSession.isVipMember) {
            binding.ivVipStatus.setImageResource(R.drawable.vip_icon_02)
            binding.vipCard.tvVipStatus.setTextColor(Color.parseColor("#FFFFFF"))
            // Lifetime members (vipStatus 2) get fixed text instead of a date. vipExpireTime is in
            // seconds and format() expects milliseconds, so 1700000000 becomes 1700000000000L
            // before formatting.
            binding.vipCard.tvVipStatus.text = if (UserSession.vipStatus == 2) {
                // 终身会员
                "有效期至：终身会员"
            } else {
                "有效期至：${dateFormat.format(UserSession.vipExpireTime * 1000L)}"
            }
            binding.vipCard.ivBtVipOpen.visibility = View.GONE
        } else {
            binding.ivVipStatus.setImageResource(R.drawable.vip_icon_01)
            binding.vipCard.ivBtVipOpen.visibility = View.VISIBLE
            binding.vipCard.tvVipStatus.setTextColor(Color.parseColor("#F39B43"))
            binding.vipCard.tvVipStatus.text = "成为VIP解锁多项专属权益 >"
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NavMineFragmentBinding {
        return NavMineFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * 退出登录
     */
    @Subscribe
    fun event(event: LogoutLoginEvent) {
        // Events can arrive after the fragment is detached, when binding and requireContext() are
        // not usable. No thread mode is given, so this runs on the posting thread.
        if (!isAdded) {
            return
        }
        refreshUserInfo()
    }

    /**
     * 用户信息改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun infoChange(logOut: UserInfoChangeEvent) {
        if (!isAdded) {
            return
        }
        refreshUserInfo()
    }

    override fun initView(view: View) {

        // 事件订阅随生命周期注册
        lifecycle.addObserver(EventLifecycle())

        refreshUserInfo()

        // 用户头像点击
        binding.clHead.setOnClickListener {
            if (!UserSession.isLoggedIn) {
                ThirdLoginActivity.launch(requireActivity())
            } else {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        SettingsActivity::class.java
                    )
                )
            }
        }

        // 分享
        binding.itemShare.setOnClickListener {
            // The share runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
            lifecycleScope.launch {
                ShareUtils.shareAppInvite(requireActivity())
            }
        }

        // 设置页面
        binding.itemSettings.setOnClickListener {
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    SettingsActivity::class.java
                )
            )

        }

        // VIP开通卡片
        setOnClickListenerWithLogin(binding.vipCard.clVipCard, View.OnClickListener {
            vipActivityLauncher.launch(
                Intent(requireActivity(), PrePayActivity::class.java)
            )
            // This must follow launch() so it overrides the transition of the payment screen just
            // started.
            requireActivity().overridePendingTransition(anim.slide_in_bottom, anim.fade_out_hold)
        })

        // 微信客服
        binding.itemWechatServer.setOnClickListener {
            WeChatServiceHelper.openCustomerServiceChat(requireActivity())
        }

        // 微信群
        binding.itemWechatGroup.setOnClickListener {
            webViewService.startWebViewActivity(
                requireContext(),
                true,
                "https://www.app.example/share/weixinqun.html",
                "微信交流群"
            )
        }

        // 帮助中心
        binding.itemHelp.setRedPointVisible(!PreferenceStore.getBoolean("nav_help_point_is_showed", false))
        binding.itemHelp.setOnClickListener {
            // The flag is persisted, so the red dot and the call below run only on the first tap
            // after install. Later taps skip straight to opening help.
            if (binding.itemHelp.isRedPointShowing) {
                PreferenceStore.putBoolean("nav_help_point_is_showed", true)
                binding.itemHelp.setRedPointVisible(false)
                EventBus.getDefault().post(InstanceHolder)
            }
            // Both branches open the same page: through the help app when it is installed,
            // otherwise in the in-app web view.
            if (HelpLauncher.isHelpAppInstalled(requireContext())) {
                HelpLauncher.openHelpPage(requireContext(),"https://cdn.app.example/help/other/zhinan.html")
            } else {
                webViewService.startWebViewActivity(
                    requireContext(),
                    true,
                    "https://cdn.app.example/help/other/zhinan.html",
                    "帮助中心"
                )
            }
        }

        // 给个好评
        binding.itemStore.setOnClickListener {
            // The app's own package name is passed, so the store page opened is for this app.
            AppInstallChecker.openAppStore(requireActivity().packageName)
        }

    }

    override fun initData() {
    }

    /**
     * 独立的活动用户通知
     */
    @Subscribe
    fun onEvent(event: AppActivitiesLauncher.ConfigChangedEvent) {
        if (!isAdded) {
            return
        }
        refreshActivityViews()
    }

    /**
     * 监听登录成功事件
     */
    @Subscribe
    fun onEventLoginSuccess(event: LoginSuccessEvent) {
        if (!isAdded) {
            return
        }
        refreshUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Activity config can change while another screen is shown, so the float and banner are
        // rebuilt on every resume. User info relies on events instead.
        refreshActivityViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: VipChangedEvent) {
        if (!isAdded) {
            return
        }
        refreshVipState()
        // refreshUserInfo also reruns refreshVipState and refreshActivityViews, so the float and
        // banner follow the new VIP state.
        refreshUserInfo()
    }
}
