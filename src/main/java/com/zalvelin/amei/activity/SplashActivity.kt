/*
 * Decides the first screen the user sees. onCreate hides the system bars, inflates the layout,
 * then branches on "IS_AGREE_AGREEMENT". If it is not set, the agreement dialog is shown. If it is
 * set, navigateNext(true) runs. Confirming the dialog stores the flag, initializes
 * ModuleInitializer and M3U8ClipboardParser, and calls navigateNext(false); declining finishes.
 * navigateNext routes in priority order: identity selection, then the guide, then the main screen.
 * The main screen is delayed 3 seconds only on the already-agreed path. That delay is a single
 * Runnable posted on the root view and removed in onDestroy.
 */
package com.zalvelin.amei.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.binding.SplashActivityBinding
import app.dialog2.AgreementDialog
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import com.zalvelin.amei.guide.GuideActivity
import com.zalvelin.amei.main.MainActivity
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.pay.M3U8ClipboardParser
import startup.ModuleInitializer

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: SplashActivityBinding

    /**
     * Held as one instance so onDestroy removes exactly the callback that scheduleMainNavigation
     * posted.
     */
    private val mainNavigationRunnable = Runnable { navigateToMain() }

    /**
     * Used only by the two agreement links to open their pages in a web view.
     */
    private val webViewService : IWebViewService = ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Sets the cutout mode and hides the bars before the content view is attached.
        setupWindowInsets()
        binding = SplashActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Until this is stored, no navigation or module initialization happens here; both wait for
        // the dialog's confirm button.
        val isAgreed = PreferenceStore.getBoolean("IS_AGREE_AGREEMENT")
        if (!isAgreed) {
            showAgreementDialog()
        }else{
            // Passing true means the main screen opens after the 3 s delay, but only when identity
            // selection and the guide are already done.
            navigateNext(true)
        }
    }

    /**
     * 延迟 3 秒后跳转主页面
     */
    fun scheduleMainNavigation() {
        // Posting on the root view lets onDestroy cancel it if the user leaves within 3000 ms, so
        // MainActivity is not started from a destroyed splash.
        binding.root.postDelayed(mainNavigationRunnable, 3_000)
    }

    override fun onDestroy() {
        // binding is lateinit. Without this check, reaching onDestroy before inflation would throw
        // UninitializedPropertyAccessException.
        if (::binding.isInitialized) {
            binding.root.removeCallbacks(mainNavigationRunnable)
        }
        super.onDestroy()
    }

    /**
     * Appends the prefix, two bracketed link titles joined by "和", then the suffix. Each title
     * gets a white colour span, a bold span and a click span over the same range. The result is
     * copied into an immutable SpannedString.
     */
    fun buildAgreementText(): SpannedString {
        val agreementContent = SpannableStringBuilder().apply {
            val prefixText = "感谢你信任并使用示例学堂，当你开始使用示例学堂时，请自仔细阅读"
            append(prefixText)
            val clickSpanUser = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    webViewService.startWebViewActivity(
                        this@SplashActivity,
                        true,
                        "https://portal.example/about/services/",
                        "用户协议"
                    )
                }

                // Forces white and removes the default link underline so the link matches the
                // colour span.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FFFFFF")
                    ds.isUnderlineText = false
                }
            }
            // Both starts equal the length before the title is appended, so all three spans cover
            // exactly the 6 characters of "《用户协议》". For a prefix of N characters the range is N to
            // N+6.
            val spanStartUser = length
            val colorSpanUser = ForegroundColorSpan(0xFFFFFFFF.toInt())
            val coloredStartUser = length
            append("《用户协议》")
            // The exclusive end keeps the "和" appended next outside these spans.
            setSpan(colorSpanUser, coloredStartUser, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), coloredStartUser, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(clickSpanUser, spanStartUser, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val middleText = "和"
            append(middleText)
            val clickSpanPrivacy = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    webViewService.startWebViewActivity(
                        this@SplashActivity,
                        true,
                        "https://portal.example/about/privacy/",
                        "隐私政策"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FFFFFF")
                    ds.isUnderlineText = false
                }
            }
            // The same range logic as the user link: the spans cover exactly "《隐私政策》".
            val spanStartPrivacy = length
            val colorSpanPrivacy = ForegroundColorSpan(0xFFFFFFFF.toInt())
            val coloredStartPrivacy = length
            append("《隐私政策》")
            setSpan(colorSpanPrivacy, coloredStartPrivacy, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), coloredStartPrivacy, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(clickSpanPrivacy, spanStartPrivacy, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val suffixText = "并确定我们对你个人信息的处理规则。我们深知个人信息对你的中重要性，并会全力保护你的个人信息安全可靠。"
            append(suffixText)
        }
        return SpannedString(agreementContent)
    }

    /**
     * finish() removes the splash so Back from the guide does not return here.
     */
    fun navigateToGuide() {
        startActivity(Intent(this, GuideActivity::class.java))
        finish()
    }

    /**
     * finish() removes the splash so Back from the main screen does not return here.
     */
    fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun navigateNext(needWaitSkipSplash: Boolean) {
        // Stops a delayed or dialog-driven call from starting another screen while the splash is
        // already closing.
        if (isFinishing) {
            return
        }
        // 1. 身份选择（最高优先级）
        if (UserIdentitySelectActivity.needsIdentitySelection()) {
            startActivity(Intent(this, UserIdentitySelectActivity::class.java))
            finish()
            return
        }
        // 2. 引导页
        if (!PreferenceStore.getBoolean("guide_showed", false)) {
            navigateToGuide()
            return
        }
        // 3. 直接进入主页面
        if (needWaitSkipSplash) {
            scheduleMainNavigation()
        } else {
            navigateToMain()
        }
    }

    fun setupWindowInsets() {
        // layoutInDisplayCutoutMode exists from API 28 (P), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 支持刘海屏
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowCompat.getInsetsController(window, window.getDecorView())
            .hide(WindowInsetsCompat.Type.systemBars()) // 隐藏系统栏
    }

    fun showAgreementDialog() {
        // Declining finishes the splash without storing anything, so the dialog appears again on
        // the next launch.
        val dialog = AgreementDialog(
            context = this,
            title = "《用户协议》与《隐私声明》",
            content = buildAgreementText(),
            cancelText = "不同意",
            doneText = "同意并继续",
            cancelClick = {
                finish()
            },
            confirmClick = {
                // 启动服务
                PreferenceStore.putBoolean("IS_AGREE_AGREEMENT", true)
                ModuleInitializer.init(application)
                M3U8ClipboardParser.init(application)
                navigateNext(false)
            }
        )
        dialog.setDismissOnCancel(false)
        dialog.show()
    }
}
