/*
 * Starts a WeChat or Alipay payment, signing or query described by intent extras, then either
 * refreshes the user's membership or closes. The companion starters fill the "data", "type" and
 * "platform" extras, and onCreate reads them lazily to pick the platform call. Results arrive as
 * PayEvent posts handled on the main thread: a success loads member info into UserSession and
 * posts a change event before finishing, and a failure just finishes. Around the trip to the
 * payment app, onPause and onResume either arm a 5-second failure timer or, for types 1 and 2,
 * show a delayed confirm dialog that checks sign status through the view model.
 */
package com.zalvelin.pay2

import alipay.AlipayPay
import alipay.AlipayResult
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.http.bean.UserMemberBean
import com.zalvelin.http.repo.UserInfoRepo
import com.zalvelin.pay.bean.SignStatusBean
import com.zalvelin.utilsmodule.event.PayEvent
import app.dialog2.TwoButtonDialog
import event.VipStatusChangedEvent as UserInfoChanged
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.user.UserSession
import app.prefs.Logger
import app.prefs.ToastUtils
import pay.wechat.WechatPay

class CNPayLauncher : AppCompatActivity() {

    companion object {

        /**
         * Type 0 with platform 2 runs AlipayPay.pay, and handleAlipayResult turns its callback
         * into a PayEvent.
         */
        fun startAlipayPay(context: Context, paySign: String) {
            Intent(context, CNPayLauncher::class.java)
                .apply {
                    putExtra("data", paySign)
                    putExtra("type", 0)
                    putExtra("platform", 2)
                }.let {
                    context.startActivity(it)
                }
        }

        /**
         * Type 2 runs AlipayPay.sign and queues the confirm dialog for the return to this screen.
         */
        fun startAlipaySign(context: Context, paySign: String) {
            Intent(context, CNPayLauncher::class.java)
                .apply {
                    putExtra("data", paySign)
                    putExtra("type", 2)
                    putExtra("platform", 2)
                }.let {
                    context.startActivity(it)
                }
        }

        /**
         * Type 1 with platform 2 runs AlipayPay.pay with the retry handler and also queues the
         * confirm dialog.
         */
        fun startAlipayQuery(context: Context, tradeNo: String) {
            Intent(context, CNPayLauncher::class.java)
                .apply {
                    putExtra("data", tradeNo)
                    putExtra("type", 1)
                    putExtra("platform", 2)
                }.let {
                    context.startActivity(it)
                }
        }

        /**
         * Type 0 with platform 1 runs WechatPay.pay; its outcome reaches this screen only as a
         * PayEvent.
         */
        fun startWechatPay(context: Context, paySign: String) {
            Intent(context, CNPayLauncher::class.java)
                .apply {
                    putExtra("data", paySign)
                    putExtra("type", 0)
                    putExtra("platform", 1)
                }.let {
                    context.startActivity(it)
                }
        }

        /**
         * Type 1 with platform 1 runs WechatPay.sign and queues the confirm dialog.
         */
        fun startWechatQuery(context: Context, tradeNo: String) {
            Intent(context, CNPayLauncher::class.java)
                .apply {
                    putExtra("data", tradeNo)
                    putExtra("type", 1)
                    putExtra("platform", 1)
                }.let {
                    context.startActivity(it)
                }
        }
    }

    /**
     * Bound to the main looper, so the timeout and the delayed dialog both run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    // Reports a failed payment for the current platform and closes the screen.
    private val timeoutRunnable: Runnable = Runnable { onPayTimeout(this) }

    private val viewModel: CNPayViewModel by viewModels()

    /**
     * Each value is read from the intent on first access, which happens in the when block of
     * onCreate.
     */
    val data: String by lazy { readDataExtra(this) }
    val type: Int by lazy { readTypeExtra(this) }
    val platform: Int by lazy { readPlatformExtra(this) }

    /**
     * Set by types 1 and 2 in onCreate and cleared on the first resume after a pause, so the
     * confirm dialog is posted once.
     */
    private var dialogPending = false
    private var resumeDialogPending = false

    /**
     * Separates the first onResume after onCreate, when it is false, from a return after another
     * app covered this screen.
     */
    private var paused: Boolean = false

    /**
     * Removing the pending timeout stops onPayTimeout from posting a failure and calling finish
     * after the activity is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(timeoutRunnable)
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Computed before the flags are cleared. For example, a type 1 launch returning from
        // WeChat has paused and dialogPending both true, so no timeout is armed and the dialog
        // decides the outcome.
        val confirmQueued = paused && (dialogPending || resumeDialogPending)
        if (paused) {
            if (dialogPending) {
                // onDestroy removes only timeoutRunnable and not this lambda, so
                // showPaymentConfirmDialog rechecks isFinishing before it shows anything.
                handler.postDelayed({
                    showPaymentConfirmDialog(this)
                }, 2000)
                dialogPending = false
            }
            if (resumeDialogPending) {
                TwoButtonDialog.showConfirm(
                    this,
                    "是否已支付",
                    "已支付",
                    "取消",
                    { refreshOnResumeConfirm(this) },
                    { refreshOnDialogConfirm(this) }
                )
                resumeDialogPending = false
            }
        }
        paused = false
        // Restarted on every resume that queues no confirm dialog and removed in onPause, so the
        // failure report fires only after 5 seconds in the foreground, e.g. when the user returns
        // from the payment app and no result has arrived.
        if (!confirmQueued) {
            handler.postDelayed(timeoutRunnable, 5000)
        }
    }

    /**
     * Loads member info in lifecycleScope. A failure toasts the message and finishes, and a
     * success goes through onMemberInfoLoaded, which also finishes, so both paths close the
     * screen.
     */
    fun updateUserMemberInfo() {
        UserInfoRepo.getUserMemberInfo(
            lifecycleScope,
            { ToastUtils.showToast(it);finish() },
            { info -> onMemberInfoLoaded(this, info) }
        )
    }

    /**
     * showToast only controls the toast shown when no signing is found; every outcome ends in a
     * member refresh or a finish.
     */
    fun querySignStatus(showToast: Boolean) {
        viewModel.verifySignStatus(
            success = { info -> onSignStatusChecked(this, showToast, info) },
            error = { msg -> onSignError(this, msg) }
        )
    }

    /**
     * Both success codes refresh membership and both failure codes finish, whichever platform this
     * screen launched. Codes not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: PayEvent) {
        when (event.code) {
            PayEvent.PayEventCode.WECHAT_PAY_SUCCESS -> updateUserMemberInfo()
            PayEvent.PayEventCode.WECHAT_PAY_FAILED -> finish()
            PayEvent.PayEventCode.ALIPAY_PAY_SUCCESS -> updateUserMemberInfo()
            PayEvent.PayEventCode.ALIPAY_PAY_FAILED -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(EventLifecycle())
        setContentView(R.layout.cn_pay_launcher)
        // platform 1 is WeChat, anything else is Alipay
        when (type) {
            0 -> {
                resumeDialogPending = false
                if (platform == 1) {
                    WechatPay(this, data).pay()
                } else {
                    // The callback is converted into a PayEvent, so Alipay results take the same
                    // path through event() as WeChat results.
                    AlipayPay(this, data).pay { handleAlipayResult(it) }
                }

            }

            1 -> {
                // Setting this makes the return from the payment app show the confirm dialog
                // instead of arming the timeout.
                dialogPending = true
                if (platform == 1) {
                    WechatPay(this, data).sign()
                } else {
                    AlipayPay(this, data).pay { handleAlipayRetryResult(it) }
                }
            }

            2 -> {
                dialogPending = true
                AlipayPay(this, data).sign()
            }

        }
    }

    /**
     * UserSession is written before the post, so subscribers to the change event read the new
     * register time, expiry and level.
     */
    private fun onMemberInfoLoaded(context: CNPayLauncher, info: UserMemberBean) {
        UserSession.apply {
            registerTime = info.register_time
            vipExpireTime = info.expire_time
            vipStatus = info.member_level
        }
        EventBus.getDefault().post(UserInfoChanged)
        context.finish()
    }

    private fun onSignStatusChecked(context: CNPayLauncher, showToast: Boolean, entity: SignStatusBean) {
        // Only the string "1" leads to a member refresh; any other status, including an empty one,
        // ends the screen.
        when (entity.signStatus) {
            "1" -> updateUserMemberInfo()
            else -> {
                if (showToast) {
                    ToastUtils.showToast("未查询到签约信息")
                }
                context.finish()
            }
        }
    }

    private fun onSignError(context: CNPayLauncher, message: String) {
        ToastUtils.showToast(message)
        context.finish()
    }

    /**
     * Both callbacks query the sign status. The second one passes true, so it also toasts when no
     * signing is found.
     */
    private fun showPaymentConfirmDialog(context: CNPayLauncher) {
        if (!context.isFinishing) {
            TwoButtonDialog.showConfirm(
                context,
                "是否已支付",
                "已支付",
                "取消",
                { onPaymentNotConfirmed(context) },
                { onPaymentConfirmed(context) }
            )
        }
    }

    private fun onPaymentNotConfirmed(context: CNPayLauncher) {
        querySignStatus(false)
    }

    private fun onPaymentConfirmed(context: CNPayLauncher) {
        querySignStatus(true)
    }

    private fun handleAlipayResult(result: AlipayResult) {
        Logger.log(result)
        // Only the exact status "9000" posts success; every other status posts the Alipay failure
        // code.
        if (result.resultStatus == "9000") {
            EventBus.getDefault().post(PayEvent(PayEvent.PayEventCode.ALIPAY_PAY_SUCCESS))
            return
        }
        EventBus.getDefault().post(PayEvent(PayEvent.PayEventCode.ALIPAY_PAY_FAILED))
    }

    private fun handleAlipayRetryResult(result: AlipayResult) {
        Logger.log(result)
        if (result.resultStatus == "9000") {
            EventBus.getDefault().post(PayEvent(PayEvent.PayEventCode.ALIPAY_PAY_SUCCESS))
            return
        }
        EventBus.getDefault().post(PayEvent(PayEvent.PayEventCode.ALIPAY_PAY_FAILED))
    }

    private fun refreshOnResumeConfirm(context: CNPayLauncher) {
        updateUserMemberInfo()
    }

    private fun refreshOnDialogConfirm(context: CNPayLauncher) {
        updateUserMemberInfo()
    }

    /**
     * Platform 1 maps to the WeChat failure code and any other value to the Alipay one, matching
     * the platform choice in onCreate.
     */
    private fun onPayTimeout(context: CNPayLauncher) {
        EventBus.getDefault().post(
            when (platform) {
                1 -> PayEvent(PayEvent.PayEventCode.WECHAT_PAY_FAILED)
                else -> PayEvent(PayEvent.PayEventCode.ALIPAY_PAY_FAILED)
            }
        )
        context.finish()
    }

    /**
     * A missing extra yields empty data, which is passed as-is to the payment wrappers.
     */
    private fun readDataExtra(context: CNPayLauncher) = context.intent.getStringExtra("data") ?: ""

    private fun readTypeExtra(context: CNPayLauncher) = context.intent.getIntExtra("type", 0)

    /**
     * With the defaults of type 0 and platform 1, an intent that carries neither extra starts a
     * WeChat payment.
     */
    private fun readPlatformExtra(context: CNPayLauncher) = context.intent.getIntExtra("platform", 1)

}
