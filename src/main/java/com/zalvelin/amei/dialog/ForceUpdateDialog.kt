package com.zalvelin.amei.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.binding.AppUpgradeDialogBinding
import app.ui.setThrottledClickListener
import com.zalvelin.http.bean.ExtraVersion

/**
 * 强制更新弹窗
 */
class ForceUpdateDialog(context: Context, private val bean: ExtraVersion) :
    Dialog(context) {

    private lateinit var binding: AppUpgradeDialogBinding

    private fun openForceUrl(isForce: Boolean, view: AppCompatTextView) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bean.forceUrl))
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // A forced dialog stays open after the link opens, so the app cannot be used without
        // updating.
        if (!isForce) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppUpgradeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only the exact string "1" forces the update. Any other value, empty included, leaves it
        // optional.
        val isForce = bean.forceUpgrade == "1"
        setCancelable(!isForce)
        binding.tvTitle.text = bean.forceTitle
        binding.tvContent.text = bean.forceMessage
        binding.tvUpdate.setThrottledClickListener { openForceUrl(isForce, binding.tvUpdate) }
    }

    override fun onStart() {
        super.onStart()
        // The window background is made transparent so only the layout's own background shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
