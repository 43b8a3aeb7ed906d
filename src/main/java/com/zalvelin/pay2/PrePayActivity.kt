/*
 * Shows membership prices loaded from the server, lets the user pick a price and a payment
 * platform, and asks for agreement before paying. initViews wires the adapter and click handlers,
 * and initData fills priceList and records the member expiry baseline. A pay tap goes through
 * onPayClick and payWithSelectedPlatform to the view model. A success PayEvent starts
 * startVerification, which polls member info in verification mode. checkMemberExpiry compares each
 * result with lastExpireTime to detect the purchase, and the companion stores the date the page
 * was last closed.
 */
package com.zalvelin.pay2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.dialog3.LoadingDialog
import app.image2.loadWith
import app.prefs.AppInstallChecker
import app.data.DateUtils
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.user.UserSession
import com.tencent.mmkv.MMKV
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.bean.PayPageConfBean
import com.zalvelin.http.bean.UserMemberBean
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.http.repo.UserInfoRepo
import com.zalvelin.utilsmodule.event.PayEvent
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import databinding.ActivityPrePayBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预支付页面
 */
class PrePayActivity : BaseActivity<ActivityPrePayBinding>() {

    /**
     * isShownToday compares the stored string with DateUtils.todayString(), so it only matches
     * when the value was written by saveLastShowDate(DateUtils.todayString()), as finish does.
     */
    companion object {
        private const val KEY_PAY_LAST_SHOW_DATE = "prepay_page_last_show_date"

        /** 获取上次展示日期 */
        fun getLastShowDate(): String =
            PreferenceStore.getString(KEY_PAY_LAST_SHOW_DATE, "")

        /** 今天是否已展示过支付页 */
        val isShownToday: Boolean get() = getLastShowDate() == DateUtils.todayString()

        /** 保存本次展示日期 */
        fun saveLastShowDate(date: String) {
            PreferenceStore.putString(KEY_PAY_LAST_SHOW_DATE, date)
        }

        /**
         * The slide-in-from-bottom entry animation is mirrored by the slide-out-bottom exit in
         * finish.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, PrePayActivity::class.java))
            activity.overridePendingTransition(com.zalvelin.common.R.anim.slide_in_bottom, com.zalvelin.common.R.anim.fade_out_hold)
        }
    }

    /**
     * The adapter is built on priceList itself, so initData refills that list in place and then
     * calls notifyDataSetChanged.
     */
    private lateinit var vipPriceAdapter: PriceBadgeAdapter
  /**
   * Set when a payment starts, and later passed to PayDoneDialogActivity once verification sees
   * the expiry move forward.
   */
  var selectedPrice: PayPageConfBean.PriceInfo?=null
  private var vipDialog: LoadingDialog? = null

  /** 验证弹窗是否显示中 */
  private var dialogVisible = false

  /** 上次记录的会员过期时间 */
  private var lastExpireTime = 0L

    // ==================== 数据 ====================
    private val priceList = mutableListOf<PayPageConfBean.PriceInfo>()

    /** 支付方式：1 支付宝，2 微信 */
    private var payPlatform = 2
    private val viewModel by viewModels<CNPayViewModel>()
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
    private val webViewService = ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService
    // ==================== 初始化 ====================

    /** 是否已支付成功 */
    var paySucceeded = false
    /**
     * The agreement text is built here before prices load, so its windowDesc suffix first appears
     * on a later rebuild.
     */
    override fun initViews() {
        lifecycle.addObserver(EventLifecycle())
        binding.backButton.setOnClickListener { onBackClick() }

        vipPriceAdapter = PriceBadgeAdapter(priceList)
        vipPriceAdapter.onItemClickListener = { position ->
            onPriceSelected(position)
        }
        binding.priceRecycler.adapter = vipPriceAdapter

        binding.payArea.setOnClickListener { onPayClick() }
        binding.platformArea.setOnClickListener { onPlatformClick() }


        updatePlatformUi()

        updateAgreementText()

    }


    /**
     * Prices replace priceList wholesale; the server's first isSelected == 1 entry becomes the
     * adapter selection, otherwise the adapter keeps its own selectedPosition.
     */
    override fun initData() {
        lifecycleScope.requestNet(
            request = { Api2Server.instance.getProductList(1) },
            onSuccess = {
                priceList.clear()
                priceList.addAll(it.priceInfo)
                if (!UserSession.isVipMember) {
                    // The top image is shown only for non-members, and a blank URL is ignored.
                    it.topImg?.takeIf { it.isNotBlank() }?.let {
                        binding.ivTitle.loadWith(it)
                    }
                }

                val selectedIndex = it.priceInfo.indexOfFirst { it.isSelected == 1 }
                if (selectedIndex >= 0) vipPriceAdapter.selectedPosition = selectedIndex
                binding.priceRecycler.adapter?.notifyDataSetChanged()
                binding.ivBottomImg.loadWith(it.bottomImg.orEmpty())
                updateButtonContent(vipPriceAdapter.selectedPosition)
            },
            onError = {}
        )
        // Called with firstShow false, so this load only records lastExpireTime as the baseline.
        requestUserMember()
        }


    /**
     * Returns the repo's Job so startVerification can cancel an unfinished poll before sending the
     * next; firstShow true switches checkMemberExpiry into verification mode.
     */
    private fun requestUserMember(firstShow: Boolean=false): Job? {
        return UserInfoRepo.getUserMemberInfo(lifecycleScope) {
           onMemberLoaded(firstShow,it)
        }
    }


    /**
     * position must be a valid index into priceList.
     */
    private fun updateButtonContent(position: Int) {
        val price = priceList[position]
        binding.payButton.text = price.buttonContent
    }

    // ==================== 用户操作 ====================

    /** 点击立即购买 */
    private fun onPayClick() {
        //终身会员
        if (UserSession.vipStatus == 2) {
            ToastUtils.showToast("您已是终身会员，无需重复购买")
            return
        }
        // The selected state of agreementText doubles as the agreement checkbox; confirming the
        // dialog ticks it, redraws, then pays.
        if(binding.agreementText.isSelected){
            payWithSelectedPlatform()
        }else{
            ConfirmDialog(this,
                clickAction = {
                    binding.agreementText.isSelected = true
                    updateButtonContent(vipPriceAdapter.selectedPosition)
                    updateAgreementText()
                    payWithSelectedPlatform()
                }
            ).show()
        }
    }

    /** 点击支付方式 */
    private fun onPlatformClick() {
        // The dialog opens on the current platform; its callback stores the choice and redraws
        // both the platform row and the agreement text.
        PlatformSelectDialog.newInstance(payPlatform) { _, platform ->
            payPlatform = platform
            updatePlatformUi()
            updateAgreementText()
        }.show(supportFragmentManager, "PlatformSelectDialog")
    }

    /** 点击返回 */
    private fun onBackClick() {
        finish()
    }

    /** VIP 价格选中回调 */
    private fun onPriceSelected(position: Int) {
        updateButtonContent(position)
    }

    /** 验证弹窗隐藏 */
    private fun onVerifyDialogDismissed(dismiss: DialogInterface) {
        // With vipDialog null, the isShowing checks in checkMemberExpiry and startVerification
        // become no-ops.
        vipDialog = null
    }

    // ==================== UI 更新 ====================

    private fun updatePlatformUi() {
        when (payPlatform) {
            2 -> {
                binding.payPlatformText.text = "微信支付"
                binding.payIcon.setImageResource(R.drawable.icon_wxplay)
            }

            1 -> {
                binding.payPlatformText.text = "支付宝支付"
                binding.payIcon.setImageResource(R.drawable.icon_alipay)
            }
        }
    }


    /**
     * Rebuilds the whole text on each call, so the tick icon and suffix always reflect the current
     * selected state and priceList.
     */
    private fun updateAgreementText() {
        binding.agreementText.setOnClickListener { onAgreementClick(it) }
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press colour.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementText.highlightColor = Color.TRANSPARENT

        val text = binding.agreementText

        val spannable =SpannableStringBuilder()
            // 图标
            val iconRes =
                if (binding.agreementText.isSelected
                ) com.zalvelin.common.R.drawable.icon_zfxy_yxz else com.zalvelin.common.R.drawable.icon_zfxy_xz

            val imageSpan = ImageSpan(this, iconRes)

            val start = spannable.length

            // The four placeholder characters are covered by the ImageSpan, so range 0..4 draws as
            // the tick icon instead of text.
            spannable.append("icon") // 占位字符
            spannable.setSpan(
                imageSpan,
                start,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            spannable.append(" 我已阅读并同意")
            // 《会员协议》
            val client1 = object : android.text.style.ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    webViewService.startWebViewActivity(this@PrePayActivity, true, "https://service-terms.example/about/services/", "会员服务协议")
                }

                override fun updateDrawState(ds: android.text.TextPaint) {
                    ds.isUnderlineText = false       // ★ 去掉下划线
                }
            }

            // All three starts share one offset, so colour, bold and click cover only the six
            // characters of 《会员协议》, e.g. range 12..18 after the 4-character icon and the
            // 8-character prefix.
            val clickStart = spannable.length

            val styleStart2 = spannable.length
            val remindSpan2 = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)

            val color2Start = spannable.length
            val colorSpan2 = android.text.style.ForegroundColorSpan(Color.BLACK)

            spannable.append("《会员协议》")

            spannable.setSpan(
                colorSpan2,
                color2Start,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                remindSpan2,
                styleStart2,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                client1,
                clickStart,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The suffix follows the server-flagged default price, not the price the user has
            // tapped.
            val tip =  priceList.firstOrNull { it.isSelected == 1 }
            if (tip != null && tip.windowDesc.isNotBlank()){
                spannable.append("，")
                spannable.append(tip.windowDesc)
            }
            text.text = SpannedString.valueOf(spannable)

    }

    /** 点击协议 **/
    private fun onAgreementClick(view: View) {
        // Flipping selected toggles agreement, and the rebuild swaps the tick icon.
        view.isSelected = !view.isSelected
        updateAgreementText()
    }

    // ==================== 会员状态处理 ====================

    private fun onMemberLoaded(firstShow: Boolean,data: UserMemberBean) {
        // The card is updated before the expiry check, so it reflects the new level even when a
        // purchase is detected.
        updateVipCard(data)
        checkMemberExpiry(data,firstShow)
    }
    override val systemBarStyle: SystemBarStyle
        get() = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
    /**
     * Outside verification it only moves the baseline. During polling, a later expire_time means
     * the purchase landed: e.g. baseline 100 and a poll returning 200 shows the success screen
     * once and sets the baseline to 200, so later polls returning 200 do nothing.
     */
    private fun checkMemberExpiry(data: UserMemberBean,firstShow:Boolean) {

                if(!firstShow){
                    lastExpireTime = data.expire_time
                    return
                }
                if(lastExpireTime<data.expire_time){
                    paySucceeded=false
                    if( vipDialog?.isShowing==true){
                        vipDialog?.dismiss()
                    }
                    //VIP购买成功
                    if (selectedPrice != null){
                        // selectedPrice is only set by payWithSelectedPlatform, so no success
                        // screen opens unless a payment was started from this page.
                        PayDoneDialogActivity.Companion.start(this,selectedPrice!!)
                    }
                    lastExpireTime = data.expire_time
                    return
            }




    }


    // ==================== 支付逻辑 ====================
    private fun payWithSelectedPlatform() {
        val position = vipPriceAdapter.selectedPosition
        // A negative position means no price is selected, so nothing is charged.
        if (position < 0) return
        val price = priceList[position]
        selectedPrice=price
        when (payPlatform) {
            1 -> {
                // The app install check runs before the view model is asked to start the payment.
                if (!AppInstallChecker.isAlipayInstalled()) {
                    ToastUtils.showToast("未安装支付宝")
                    return
                }
                viewModel.paySignAlipay(this, false, price.id)
            }

            2 -> {
                if (!AppInstallChecker.isWechatInstalled()) {
                    ToastUtils.showToast("未安装微信")
                    return
                }
                viewModel.wechatPay(this, price.id)
            }
        }
    }

    // ==================== 支付成功处理 ====================



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: PayEvent) {
        // Only the two success codes start verification; failure codes are ignored, leaving the
        // page ready for another attempt.
        when (event.code) {


            // 微信支付失败
            PayEvent.PayEventCode.WECHAT_PAY_FAILED -> {
                // 微信支付失败，不需要处理
            }

            // 支付宝支付成功
            PayEvent.PayEventCode.ALIPAY_PAY_SUCCESS -> {
                paySucceeded = true
                startVerification()
            }

            // 支付宝支付失败
            PayEvent.PayEventCode.ALIPAY_PAY_FAILED -> {
                // 支付宝支付失败，不需要处理
            }

            // 微信支付成功
            PayEvent.PayEventCode.WECHAT_PAY_SUCCESS -> {
                paySucceeded = true
                startVerification()
            }
        }
    }
    /** 支付成功后弹出 Loading 弹窗，并轮询会员信息验证支付结果 */
    private fun startVerification() {
        // checkMemberExpiry resets paySucceeded to false once the purchase is seen.
        if (!paySucceeded) return
        dialogVisible = false
        vipDialog = LoadingDialog(this).apply { show() }
        vipDialog?.setOnDismissListener { onVerifyDialogDismissed(it) }
        dialogVisible = true
        var timeOutjob :Job?=null
        // Polls after 1 s, then ten requests 5 s apart with no wait after the last (last at 1 + 9
        // × 5 = 46 s). The loop does not stop early, and the loading dialog is dismissed
        // afterwards whatever the result. It runs in lifecycleScope, so it ends with the activity.
        lifecycleScope.launch {
            delay(1000)
             repeat(10){ pos ->
                 timeOutjob?.cancel(null)
                timeOutjob =  requestUserMember(true)
                if (pos != 9) delay(5000)
            }
            if (vipDialog?.isShowing == true) vipDialog?.dismiss()
        }
    }

    // ==================== 会员信息卡片 ====================

    private fun updateVipCard(data: UserMemberBean) {
        val level = data.member_level
        // Levels 1 and 2 show the card in place of the title image; level 2 shows lifetime, level
        // 1 a date.
        if (level in 1..2) {
            binding.vipCard.visibility = View.VISIBLE
            binding.ivTitle.visibility= View.GONE
            binding.vipExpireText.text = if (level == 2) {
                "有效期至：终身会员"
            } else {
                "有效期至：${dateFormat.format(data.expire_time * 1000L)}"
            }

        } else {
            binding.vipCard.visibility = View.GONE
            binding.ivTitle.visibility= View.VISIBLE

        }
    }
    override fun applyInsets(insets: WindowInsetsCompat,view:View): WindowInsetsCompat {
        // Both top containers take the system-bar top inset as top padding and keep their other
        // padding; the insets are returned unconsumed.
        val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // 顶部容器
        binding.flTop.setPadding(
            binding.flTop.paddingLeft,
            inset.top,
            binding.flTop.paddingRight,
            binding.flTop.paddingBottom
        )

        binding.llContainer.setPadding(
            binding.llContainer.paddingLeft,
            inset.top,
            binding.llContainer.paddingRight,
            binding.llContainer.paddingBottom
        )

        return insets
    }
    override fun finish() {
        super.finish()
        // 两个状态都为 false 时，清除活动页的上次展示日期
        if (!UserSession.isSessionValid() && !UserSession.isVipMember) {
            MMKV.mmkvWithID("app_activities").encode("app_active_last_show_date", "")
        }
        //保存上次展示日期
        saveLastShowDate(DateUtils.todayString())
        overridePendingTransition(com.zalvelin.common.R.anim.fade_in_hold, com.zalvelin.common.R.anim.slide_out_bottom)
    }
    override fun inflateBinding(inflater: LayoutInflater) = ActivityPrePayBinding.inflate(inflater)
}
