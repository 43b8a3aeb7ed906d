/*
 * Shows a fixed informational dialog screen that fades in and closes when the user taps the
 * acknowledge button or the close icon, or presses back.
 */
package com.zalvelin.pay2

import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import app.base.BaseActivity
import nc.VipFreeUseDialogBinding

class VipFreeUseDialogActivity : BaseActivity<VipFreeUseDialogBinding>() {
    companion object {}
    override fun inflateBinding(inflater: LayoutInflater) = VipFreeUseDialogBinding.inflate(inflater)
    override fun initData() {}

    override fun initViews() {
        // Starts fully transparent and fades to opaque over 300 ms.
        binding.root.alpha = 0f
        binding.root.animate().alpha(1f).setDuration(300).start()
        binding.tvKnow.setOnClickListener { finish() }
        binding.ivClose.setOnClickListener { finish() }

        // Back is consumed only to finish this screen, the same action as both buttons.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }

}
