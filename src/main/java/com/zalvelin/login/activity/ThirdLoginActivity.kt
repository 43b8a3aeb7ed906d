/*
 * Runs a WeChat login screen that will only start authorization after the user ticks an agreement
 * checkbox drawn inside the agreement TextView. The checkbox state lives only in that view's
 * isSelected flag, and setupAgreementText rebuilds the icon and links whenever the flag changes.
 * Tapping the WeChat button either opens a consent dialog or sends a SendAuth request. The code
 * that comes back is delivered as a LoginEvent to onEvent, exchanged through LoginService, handed
 * to loginAction, and the home screen then replaces this task.
 */
package com.zalvelin.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvelin.common.R
import com.zalvelin.common.autoservice.api.ILoginAction
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.login.api.LoginService

import app.base.BaseActivity
import app.dialog2.AgreementDialog
import app.prefs.AppInstallChecker
import app.prefs.Logger
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.ui.startHomeActivity

import databinding.ActivityThirdLoginBinding

import event.LoginEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThirdLoginActivity : BaseActivity<ActivityThirdLoginBinding>() {

    /**
     * Both services are resolved and cast when the activity is constructed, so a missing or
     * mismatched implementation fails before any view exists.
     */
    val loginAction = ServiceLoaderUtils.loadService(ILoginAction::class.java) as ILoginAction
    private val webViewService = ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService

    override fun inflateBinding(inflater: LayoutInflater): ActivityThirdLoginBinding {
        return ActivityThirdLoginBinding.inflate(inflater)
    }

    override fun initData() {}

    /**
     * EventLifecycle is attached to the lifecycle here, alongside the onEvent subscription that
     * receives the login result; the agreement text is drawn unticked because isSelected starts
     * false.
     */
    override fun initViews() {
        lifecycle.addObserver(EventLifecycle())
        setupAgreementText()
        binding.btnClose.setOnClickListener { finish() }
        binding.btnWechatLogin.setOnClickListener {
            startWechatLogin()
        }
    }

    /**
     * Builds the consent dialog body as two bold, white, clickable titles between plain text. Each
     * span's start is read before its title is appended, so it covers exactly that title: the
     * six-character prefix puts the first title at 6..12, the joining character at 12, and the
     * second title at 13..19.
     */
    private fun buildAgreementText(): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append("请阅读并同意")
        val userAgreementClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserAgreement()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FFFFFF")
                ds.isUnderlineText = false
            }
        }
        val userAgreementStart = builder.length
        builder.append("《用户协议》")
        builder.setSpan(
            ForegroundColorSpan(Color.WHITE),
            userAgreementStart,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            userAgreementStart,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            userAgreementClickSpan,
            userAgreementStart,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.append("和")
        val privacyClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FFFFFF")
                ds.isUnderlineText = false
            }
        }
        val privacyStart = builder.length
        builder.append("《隐私政策》")
        builder.setSpan(
            ForegroundColorSpan(Color.WHITE),
            privacyStart,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            privacyStart,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(privacyClickSpan, privacyStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString(builder)
    }

    private fun openUserAgreement() {
        webViewService.startWebViewActivity(this, true, "https://site.example/about/services/", "用户协议")
    }

    private fun openPrivacyPolicy() {
        webViewService.startWebViewActivity(this, true, "https://site.example/about/privacy/", "隐私政策")
    }

    private fun startWechatLogin() {
        // The first gate is the checkbox; without it the dialog is shown and nothing is sent.
        if (!binding.tvAgreement.isSelected) {
            showAgreementDialog()
            return
        }
        val isWxAppInstalled = AppInstallChecker.isWechatInstalled()
        if (!isWxAppInstalled) {
            ToastUtils.showToast("当前手机未安装微信")
            return
        }
        // The request only goes out; the result does not come back through this method but later
        // as a LoginEvent.
        val wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        val isWechatReq = SendAuth.Req()
        isWechatReq.scope = "snsapi_userinfo"
        wxapi.sendReq(isWechatReq)
    }

    /**
     * Confirming ticks the checkbox, redraws it, and calls startWechatLogin again, which now
     * passes the first gate instead of reopening the dialog. Cancelling leaves the box unticked.
     */
    private fun showAgreementDialog() {
        val dialog = AgreementDialog(
            this,
            "《用户协议》与《隐私声明》",
            buildAgreementText(),
            "取消",
            "同意并登录",
            cancelClick = { },
            confirmClick = {
                binding.tvAgreement.isSelected = true
                setupAgreementText()
                startWechatLogin()
            }
        )
        dialog.show()
    }

    /**
     * Runs on the main thread so it can touch views and start activities; an event with an empty
     * code is ignored, so no request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        if (event.code.isNotEmpty()) {
            wechatLogin(event.code)
        }
    }

    /**
     * The request is tied to lifecycleScope, so it stops if the activity is destroyed. On success
     * the result goes to loginAction before navigation; on failure the error is shown as a toast
     * and the screen stays open.
     */
    private fun wechatLogin(code: String) {
        Logger.log("wechatLogin code = $code")
        requestNet(lifecycleScope, { LoginService.getService().weChatLogin(code) }, {
            loginAction.loginSuccess(it)
            navigateToHome()
        },
            {
                ToastUtils.showToast(it)
            })
    }

    private fun navigateToHome() {
        startHomeActivity {
            // Clearing the task together with a new task leaves the home screen as the only
            // activity, so Back cannot return to login.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        finish()
    }

    /**
     * Rebuilds the whole agreement text on every call, and each call replaces the click listener.
     * A tap flips isSelected and redraws, so the icon follows the flag. LinkMovementMethod lets
     * the ClickableSpans receive taps, and the transparent highlight hides the tap flash.
     */
    private fun setupAgreementText() {
        binding.tvAgreement.setOnClickListener {
            it.isSelected = !it.isSelected
            setupAgreementText()
        }
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
        val builder = SpannableStringBuilder()
        // The image is picked from the current flag, so it has to be created after any change to
        // isSelected.
        val span = ImageSpan(
            this,
            if (binding.tvAgreement.isSelected) R.drawable.icon_zfxy_yxz else R.drawable.icon_zfxy_xz
        )
        // The placeholder text is drawn as the checkbox icon
        var start = builder.length
        // The four-character placeholder at 0..4 is covered by the ImageSpan. The eight-character
        // text after it places the first title at 12..18 and the second at 18..24.
        builder.append("icon")
        var end = builder.length
        builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(" 我已阅读并同意")

        val userAgreementClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserAgreement()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#FFFFFF")
            }
        }
        // All four offsets start at the same position, so the colour, bold and click spans share
        // one range that ends at text1, read after the title is appended.
        var text1 = builder.length
        var text2 = builder.length
        var text3 = builder.length
        var text4 = builder.length
        var boldSpan0 = StyleSpan(Typeface.BOLD)
        var blackSpan0 = ForegroundColorSpan(Color.BLACK)
        builder.append("《用户协议》")
        text1 = builder.length
        builder.setSpan(blackSpan0, text4, text1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(boldSpan0, text3, text1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(userAgreementClickSpan, text2, text1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


        val privacyClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#FFFFFF")
            }
        }
        // The offsets are reset to the current end so the privacy spans start after the first
        // title rather than overlapping it.
        text1 = builder.length
        text2 = builder.length
        text3 = builder.length
        text4 = builder.length
        boldSpan0 = StyleSpan(Typeface.BOLD)
        blackSpan0 = ForegroundColorSpan(Color.BLACK)
        builder.append("《隐私政策》")
        text1 = builder.length
        builder.setSpan(blackSpan0, text4, text1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(boldSpan0, text3, text1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(privacyClickSpan, text2, text1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Copying into a SpannedString gives the view an immutable snapshot; the next toggle
        // builds a fresh one.
        binding.tvAgreement.text = SpannedString(builder)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
         * flag is added only in that case.
         */
        fun launch(context: Context) {
            val intent = Intent(context, ThirdLoginActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
