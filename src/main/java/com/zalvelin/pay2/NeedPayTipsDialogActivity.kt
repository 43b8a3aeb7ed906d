/*
 * Shows a payment prompt whose title and button text come from a serialized `PaymentPop` in the
 * launching intent, lets the user choose between two payment platforms and starts the chosen
 * payment through `CNPayViewModel`. `initData` fills the texts and `initViews` wires the close
 * button, the platform picker, the pay button and back handling. The platform code in `payMethod`
 * is shared by `startPay`, `updatePlatformUi` and `PlatformSelectDialog`. Payment results arrive
 * as `PayEvent` posts on the main thread, which hide the spinner and close the screen.
 * `PayCloseEvent` is posted when the user closes the screen or taps pay.
 */
package com.zalvelin.pay2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import app.base.BaseActivity
import app.prefs.AppInstallChecker
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.ui.setThrottledClickListener
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.http.bean.ExtraPopupBean
import com.zalvelin.utilsmodule.event.PayEvent
import org.greenrobot.eventbus.EventBus
import nc.VipDialogBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NeedPayTipsDialogActivity : BaseActivity<VipDialogBinding>() {
    private val viewModel: CNPayViewModel by viewModels()

    // 1 = Alipay, 2 = WeChat Pay
    var payMethod: Int = 2

    /**
     * The cast runs on first access and throws if the `paymentPop` extra is missing or of another
     * type, so callers must launch this screen through `start`.
     */
    val paymentPop: ExtraPopupBean.PaymentPop by lazy {
        intent.getSerializableExtra("paymentPop") as ExtraPopupBean.PaymentPop
    }

    /**
     * An empty marker posted on the default EventBus; it carries no data, so subscribers learn
     * only that this prompt was closed or that pay was tapped.
     */
    class PayCloseEvent

    companion object {
        fun start(context: Context, paymentPop: ExtraPopupBean.PaymentPop) {
            val intent = Intent(context, NeedPayTipsDialogActivity::class.java).apply {
                putExtra("paymentPop", paymentPop)
                // Android requires `NEW_TASK` when `startActivity` is called from a context that
                // is not an Activity, such as an application context.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater) = VipDialogBinding.inflate(inflater)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: PayEvent) {
        // The spinner is hidden for every `PayEvent`, including codes that the `when` below does
        // not list.
        binding.progressCircular.visibility = View.GONE
        // Success and failure both just finish the screen; any other code leaves it open with the
        // spinner hidden.
        when(event.code) {
            PayEvent.PayEventCode.WECHAT_PAY_SUCCESS-> {
                finish()
            }
            PayEvent.PayEventCode.WECHAT_PAY_FAILED-> {
                finish()
            }
            PayEvent.PayEventCode.ALIPAY_PAY_SUCCESS-> {
                finish()
            }
            PayEvent.PayEventCode.ALIPAY_PAY_FAILED-> {
                finish()
            }
        }
    }


    override fun initData() {
        binding.tvTitle.text = paymentPop.title
        binding.tvPay.text = paymentPop.buttonTxt
    }

    override fun initViews() {
        // The shown-flag is written as soon as the views are set up, whether or not the user goes
        // on to pay.
        PreferenceStore.putBoolean("need_pay_tips_is_showed",true)
        lifecycle.addObserver(EventLifecycle())
        binding.root.alpha = 0f
        binding.root.animate().alpha(1f).setDuration(300).start()

        binding.ivClose.setOnClickListener {
            hideCardAndFinish()
        }

        binding.llPlatformSelect.setOnClickListener {
            // The dialog calls back on every dismiss, so closing it without a tap still writes
            // back the value it was opened with.
            PlatformSelectDialog.newInstance(payMethod){ _, selected ->
                payMethod = selected
                updatePlatformUi()
            }.show(supportFragmentManager, "PlatformSelectDialog")
        }

        // The close event is posted even when `startPay` returns early because the chosen app is
        // not installed.
        binding.tvPay.setThrottledClickListener {
            startPay()
            EventBus.getDefault().post(PayCloseEvent())
        }

        // Syncs the platform row with the default code 2 before any selection is made.
        updatePlatformUi()

        // Back presses take the same path as the close icon, so `PayCloseEvent` is posted either
        // way.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { hideCardAndFinish() }
            }
        )
    }

    /**
     * The card is hidden before `finish`, and the event is posted after it; `finish` only
     * schedules the close.
     */
    fun hideCardAndFinish() {
        binding.cardView.visibility = View.GONE
        finish()
        EventBus.getDefault().post(PayCloseEvent())
    }

    fun startPay() {
        val payApkId = paymentPop.payApkId
        // Code 1 means Alipay and code 2 means WeChat Pay. For example, `payMethod` 1 without
        // Alipay installed shows a toast and returns with no spinner and no request. Any other
        // code does nothing.
        when (payMethod) {
            1 -> {
                if (!AppInstallChecker.isAlipayInstalled()) {
                    ToastUtils.showToast("未安装支付宝")
                    return
                }
                // The spinner stays visible until a `PayEvent` reaches `event`.
                binding.progressCircular.visibility = View.VISIBLE
                viewModel.paySignAlipay(this, false, payApkId)
            }

            2 -> {
                if (!AppInstallChecker.isWechatInstalled()) {
                    ToastUtils.showToast("未安装微信")
                    return
                }
                binding.progressCircular.visibility = View.VISIBLE
                viewModel.wechatPay(this, payApkId)
            }

            else -> {}
        }
    }

    fun updatePlatformUi() {
        // Uses the same codes as `startPay`; an unknown code leaves the row as it was.
        when (payMethod) {
            1 -> {
                binding.tvPlatform.text = "支付宝支付"
                binding.ivPlatform.setImageResource(R.drawable.icon_alipay)
            }

            2 -> {
                binding.tvPlatform.text = "微信支付"
                binding.ivPlatform.setImageResource(R.drawable.icon_wxplay)
            }

            else -> {}


        }
    }
}
