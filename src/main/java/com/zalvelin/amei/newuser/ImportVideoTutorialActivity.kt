/*
 * Shows a full-screen tutorial with a top image and an animated button, and opens the tutorial url
 * in a web view activity when the button is tapped. The web view launcher comes from
 * ServiceLoaderUtils. A companion flag is set in onCreate and cleared in onDestroy, so start
 * ignores calls while an instance is alive. Back presses are consumed, and the layout pads for the
 * system bars everywhere except at the top.
 */
package com.zalvelin.amei.newuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.WindowInsetsCompat
import app.base.BaseActivity
import app.binding.ActivityImportVideoTutorialBinding
import app.image2.loadGif
import app.image2.loadWith
import app.services.ServiceLoaderUtils
import com.zalvelin.amei.R
import com.zalvelin.common.autoservice.api.IWebViewService

class ImportVideoTutorialActivity : BaseActivity<ActivityImportVideoTutorialBinding>() {
    /**
     * Loaded when the activity is constructed; the as cast throws if the loader yields null or an
     * unrelated type.
     */
    private val webViewService =
        ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService
    /**
     * Lazy, so the intent extra is read on first use after the activity has received its intent; a
     * missing extra gives an empty string.
     */
    val url by lazy {
        intent.getStringExtra("url").orEmpty()
    }
    val img by lazy {
        intent.getStringExtra("img").orEmpty()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityImportVideoTutorialBinding {
        return ActivityImportVideoTutorialBinding.inflate(inflater)
    }

    companion object {
        /**
         * Process-wide state shared by every caller of start.
         */
        private var isShowing = false
        val isActive: Boolean
            get() {
                return isShowing
            }

        fun start(context: Context, url: String, img: String) {
            // Returns silently while an instance sits between onCreate and onDestroy.
            if (isActive) {
                return
            }
            val intent = Intent(context, ImportVideoTutorialActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("img", img)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowing = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowing = false
    }

    override fun initViews() {
        binding.topImage.loadWith(img)
        binding.ivButton.loadGif(R.drawable.btn_jc_gif)
        binding.ivButton.setOnClickListener {
            webViewService.startWebViewActivity(
                this,
                showToolBar = true,
                url = url,
                title = "",
            )
        }
        // The empty callback swallows back presses, so the system back action does not finish this
        // screen.
        onBackPressedDispatcher.addCallback {
            // no back
        }
    }

    override fun initData() {

    }

    override fun applyInsets(
        insets: WindowInsetsCompat,
        contentView: View
    ): WindowInsetsCompat {
        // Holds system-bar insets. The top is padded with 0, so content draws under the status bar
        // while the sides and bottom clear the bars. The insets are returned unconsumed, so child
        // views still receive them.
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        contentView.setPadding(
            imeInsets.left,
            0,
            imeInsets.right,
            imeInsets.bottom
        )
        return insets
    }
}
