/*
 * Runs a membership purchase screen. It loads a price list into a selectable list, shows the
 * user's membership state, and starts an Alipay or WeChat payment for the chosen price. initData
 * fetches the products and the member info. A tap on the pay image goes through the agreement
 * check and then startPay, which picks a view model call by payPlatform. A success PayEvent sets
 * paySuccess and starts a polling loop that refetches member info. checkExpireTime compares each
 * new expiry with the baseline from the first fetch; when it grows, it closes the loading dialog
 * and opens the pay-done screen.
 */
package com.zalvelin.pay2

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View

import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.http.api.PayServer
import com.zalvelin.http.bean.PayPageConfBean
import com.zalvelin.http.bean.UserMemberBean
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.http.repo.UserInfoRepo
import com.zalvelin.utilsmodule.event.PayEvent

import app.base.BaseActivity
import app.dialog3.LoadingDialog
import app.image2.loadGif
import app.image2.loadWith
import app.prefs.AppInstallChecker
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.user.UserSession
import databinding.ActivityVipBinding

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员页面
 */
class VipActivity : BaseActivity<ActivityVipBinding>() {

    companion object

    /**
     * Assigned in initViews; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var vipPriceAdapter: PriceAdapter
    /**
     * Captured in startPay and later handed to PayDoneDialogActivity once a longer expiry is seen;
     * stays null if startPay never got past its checks.
     */
    private var selectedPrice: PayPageConfBean.PriceInfo? = null
    private var dialogShowing: Boolean = false
    /**
     * Baseline expiry in seconds from the first non-verify fetch; for example, a baseline of
     * 1700000000 followed by a polled 1702592000 counts as a completed purchase.
     */
    private var expireTime: Long = 0L
    /**
     * Set by a success event and cleared once the expiry grows; startVerify only polls while it is
     * true.
     */
    private var paySuccess: Boolean = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * The same list instance is given to PriceAdapter, so initData refills it in place and then
     * notifies the adapter.
     */
    private val priceList: MutableList<PayPageConfBean.PriceInfo> = mutableListOf()
    /**
     * 1 selects Alipay and 2 selects WeChat in both startPay and updatePlatformView; any other
     * value matches neither branch, so paying does nothing.
     */
    private var payPlatform: Int = 2 //默认为微信支付

    private val viewModel by viewModels<CNPayViewModel>()
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
    private val webViewService = ServiceLoaderUtils
        .loadService(IWebViewService::class.java) as IWebViewService

    override fun inflateBinding(inflater: LayoutInflater): ActivityVipBinding {
        return ActivityVipBinding.inflate(inflater)
    }

    override fun initViews() {
        lifecycle.addObserver(EventLifecycle())

        binding.ivClose.setOnClickListener {
            finish()
        }

        // Kept as a local so the pay click listener below can read its selectedPosition directly.
        val vipPriceAdapter = PriceAdapter(priceList)
        vipPriceAdapter.onItemClickListener = {
            updateButtonText(it)
        }
        this.vipPriceAdapter = vipPriceAdapter
        binding.rvPrice.adapter = vipPriceAdapter

        binding.ivPay.loadGif(R.drawable.btn_faguang)

        binding.ivPay.setOnClickListener {
            // A vipStatus of 2 blocks any further purchase with a toast.
            if (UserSession.vipStatus == 2) {
                ToastUtils.showToast("您已是终身会员，无需重复购买")
                return@setOnClickListener
            }
            // With the agreement unchecked, confirming the dialog checks it, redraws the button
            // and agreement text, and then pays in one step.
            if (!binding.tvAgreement.isSelected) {
                ConfirmDialog(context = this) {
                    binding.tvAgreement.isSelected = true
                    updateButtonText(vipPriceAdapter.selectedPosition)
                    updateAgreementText()
                    startPay()
                }.show()
                return@setOnClickListener
            }
            startPay()
        }

        binding.llPlatform.setOnClickListener {
            // The index chosen in the dialog becomes payPlatform, so it must use the same 1/2
            // coding.
            PlatformSelectDialog.newInstance(payPlatform) { _, index ->
                payPlatform = index
                updatePlatformView()
                updateAgreementText()
            }.show(supportFragmentManager, "PlatformSelectDialog")
        }
        // First render uses the default platform 2 and the unchecked agreement state.
        updatePlatformView()
        updateAgreementText()
    }

    /**
     * 支付
     */
    fun startPay() {
        val selectedIndex = vipPriceAdapter.selectedPosition
        // A negative position means no price is selected, so nothing happens.
        if (selectedIndex < 0) {
            return
        }
        val priceInfo = priceList[selectedIndex]
        this.selectedPrice = priceInfo
        when(payPlatform){
            1->{
                if(AppInstallChecker.isAlipayInstalled()){
                    viewModel.paySignAlipay(this, false, priceInfo.id)
                }else{
                    ToastUtils.showToast("未安装支付宝")
                }
            }
            2->{
                if(AppInstallChecker.isWechatInstalled()) {
                    viewModel.wechatPay(this, priceInfo.id)
                }else{
                    ToastUtils.showToast("未安装微信")
                }
            }
        }

    }

    /**
     * 开启定时校验
     */
    private fun startVerify() {
        if (paySuccess) {
            dialogShowing = false
            loadingDialog = LoadingDialog(this@VipActivity)
                .apply { show() }
            loadingDialog?.setOnDismissListener {
                loadingDialog = null
            }
            dialogShowing = true
            // Holds the previous fetch so each round cancels it before starting the next one.
            var job: Job? = null
            // Waits 1 s, then runs 10 fetches 5 s apart with no wait after the last, about 1 + 9 ×
            // 5 = 46 s in total. The loop does not stop when success is detected, but later rounds
            // see the updated expireTime and no longer trigger.
            lifecycleScope.launch {
                delay(1000)
                repeat(10) {
                    job?.cancel()
                    job = fetchUserInfo(true)
                    if (it != 9) delay(5000)
                }
                // After the last round, closes the loading dialog if the expiry never grew and it
                // is still open.
                loadingDialog?.takeIf { it.isShowing == true }?.dismiss()
            }
        }
    }

    /**
     * 更新底部文本显示
     */
    private fun updateButtonText(position: Int) {
        // The position must be a valid index into priceList.
        binding.tvButton.setText(priceList[position].buttonContent)
    }

    private fun updatePlatformView() {
        when(payPlatform){
            1->{
                binding.tvPlatform.setText("支付宝支付")
                binding.ivPlatform.setImageResource(R.drawable.icon_alipay)
            }
            2->{
                binding.tvPlatform.setText("微信支付")
                binding.ivPlatform.setImageResource(R.drawable.icon_wxplay)
            }
        }
    }

    /**
     * 更新协议文本与点击事件
     */
    private fun updateAgreementText() {
        // Each call replaces the listener; a tap flips isSelected and rebuilds the text so the
        // checkbox icon follows the state.
        binding.tvAgreement.setOnClickListener { it ->
            binding.tvAgreement.isSelected = !it.isSelected
            updateAgreementText()
        }
        // LinkMovementMethod is required for the ClickableSpan to get clicks; a highlight color of
        // 0 hides the tap highlight.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = 0

        binding.tvAgreement.text = SpannableStringBuilder()
            .apply {
                val drawable = ImageSpan(
                    this@VipActivity,
                    if (binding.tvAgreement.isSelected) com.zalvelin.common.R.drawable.icon_zfxy_yxz
                    else com.zalvelin.common.R.drawable.icon_zfxy_xz
                )
                // The four placeholder characters "icon" are drawn as the ImageSpan, which covers
                // positions 0 to 4.
                var start = length
                append("icon")
                setSpan(drawable, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                append(" ")
                append("我已阅读并同意")
                // Starts after "icon", a space and the seven-character prefix, at position 12, so
                // the color, bold and click spans cover only the six-character title, 12 to 18.
                start = length
                val foregroundColorSpan = ForegroundColorSpan(Color.BLACK)
                append("《会员协议》")
                val styleSpan = StyleSpan(Typeface.BOLD)
                setSpan(foregroundColorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(styleSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            webViewService.startWebViewActivity(
                                this@VipActivity,
                                true,
                                "https://service-host.example/about/services/",
                                "会员服务协议"
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Drops the default link underline; the color and bold come from the
                            // other spans.
                            ds.isUnderlineText = false
                        }
                    },
                    start,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // Reads the item the server flagged as selected, not the adapter's current
                // selection.
                val item = priceList.firstOrNull {
                    it.isSelected == 1
                }

                // A missing item gives null, which counts as blank, so nothing is appended.
                if (!item?.windowDesc.isNullOrBlank()) {
                    append("，")
                    append(item?.windowDesc)
                }
            }
            .run {
                // Returns an immutable copy of the built text.
                SpannedString(this)
            }
    }

    private fun updateMemberView(userMemberBean: UserMemberBean) {
        // Levels 1 and 2 count as members; level 2 shows lifetime text, and level 1 formats
        // expire_time, which is in seconds, after multiplying it by 1000 to get milliseconds.
        if (userMemberBean.member_level in 1..2) {
            binding.vipCard.visibility = View.VISIBLE
            binding.ivTitle.visibility = View.GONE
            binding.tvExpireTime.text = if (userMemberBean.member_level == 2) {
                "有效期至：终身会员"
            } else {
                String.format(
                    "有效期至：%s",
                    dateFormat.format(userMemberBean.expire_time * 1000)
                )
            }
        } else {
            binding.vipCard.visibility = View.GONE
            binding.ivTitle.visibility = View.VISIBLE
            // Non-members see one of two title images, chosen by whether the session is valid.
            if (UserSession.isSessionValid()) {
                binding.ivTitle.setImageResource(R.drawable.img_pay_title)
            } else {
                binding.ivTitle.setImageResource(R.drawable.img_pay_title_2)
            }
        }
    }

    private fun fetchUserInfo(verify: Boolean = false): Job? {
        // Passes verify through to checkExpireTime and returns the repo's Job so the polling loop
        // can cancel it.
        return UserInfoRepo.getUserMemberInfo(lifecycleScope, block = {
            updateMemberView(it)
            checkExpireTime(it, verify)
        })
    }

    private fun checkExpireTime(userMemberBean: UserMemberBean, verify: Boolean) {
        // A normal fetch only records the baseline expiry.
        if (!verify) {
            expireTime = userMemberBean.expire_time
        } else {
            // Only a strictly larger expiry counts; an equal or smaller value changes nothing.
            if (expireTime < userMemberBean.expire_time) {
                // 支付成功
                paySuccess = false
                loadingDialog?.takeIf { it.isShowing == true }?.dismiss()
                selectedPrice?.run {
                    PayDoneDialogActivity.start(this@VipActivity, this@run)
                }
                // Moving the baseline keeps later polls from opening the pay-done screen again.
                expireTime = userMemberBean.expire_time
            }
        }
    }

    override fun initData() {
        // Requests product list 1; on success it replaces the list, preselects the server-flagged
        // item, refreshes the adapter and the button text; the failure block is empty.
        requestNet(lifecycleScope, {
            PayServer.create().getProductList(1)
        }, {
            priceList.clear()
            priceList.addAll(it.priceInfo)
            // indexOfFirst returns -1 when no item is flagged, and then the adapter keeps its
            // current selection.
            val position = it.priceInfo.indexOfFirst { it.isSelected == 1 }
            if (position >= 0) {
                vipPriceAdapter.selectedPosition = position
            }
            binding.rvPrice.adapter?.notifyDataSetChanged()
            // A null bottom image is passed as an empty string.
            binding.ivBottomImg.loadWith(it.bottomImg ?: "")
            updateButtonText(vipPriceAdapter.selectedPosition)
        }, {
        })
        // The non-verify fetch sets the expireTime baseline used by later verification.
        fetchUserInfo()
    }

    /**
     * Both system bars are transparent, so the layout draws beneath them and applyInsets adds the
     * padding.
     */
    override val systemBarStyle: SystemBarStyle
        get() = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)

    override fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat {
        // The top system-bar inset becomes the top padding of both flTop and llContainer; their
        // other paddings stay as they are.
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.flTop.setPadding(
            binding.flTop.paddingLeft,
            systemInsets.top,
            binding.flTop.paddingRight,
            binding.flTop.paddingBottom
        )
        binding.llContainer.setPadding(
            binding.llContainer.paddingLeft,
            systemInsets.top,
            binding.llContainer.paddingRight,
            binding.llContainer.paddingBottom
        )
        return insets
    }

    /**
     * Runs on the main thread; success codes from either platform start verification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: PayEvent) {
        when (event.code) {
            PayEvent.PayEventCode.WECHAT_PAY_SUCCESS,
            PayEvent.PayEventCode.ALIPAY_PAY_SUCCESS,
                -> {
                // 支付成功
                paySuccess = true
                startVerify()
            }

            // Failure codes are received but do nothing.
            PayEvent.PayEventCode.WECHAT_PAY_FAILED,
            PayEvent.PayEventCode.ALIPAY_PAY_FAILED,
                -> {
            }
        }
    }

    override fun finish() {
        super.finish()
        // Applies the exit animation on every finish, including the close button.
        overridePendingTransition(com.zalvelin.common.R.anim.fade_in_hold, com.zalvelin.common.R.anim.slide_out_bottom)
    }

}
