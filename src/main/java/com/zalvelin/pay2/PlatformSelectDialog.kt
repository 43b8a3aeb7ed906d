/*
 * A bottom sheet that lets the user pick platform code 1 or 2, marks the current choice with a
 * check icon and reports the choice when it is dismissed. `newInstance` seeds the current code and
 * the callback, and the row clicks only change the local selection until dismissal.
 */
package com.zalvelin.pay2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseBottomSheetFragment
import nc.DialogPlatformSelectBinding

class PlatformSelectDialog : BaseBottomSheetFragment<DialogPlatformSelectBinding>(0f) {
    /**
     * Defaults to a no-op, so an instance built without `newInstance` reports nothing.
     */
    private var onSelected: (PlatformSelectDialog, Int) -> Unit = { _, _ -> }
    /**
     * Starts at 1, but `newInstance` overwrites it with the caller's current code.
     */
    private var selectedPlatform: Int = 1


    companion object {
        /**
         * The code and callback live in plain fields rather than the arguments Bundle, so an
         * instance recreated by the system goes back to code 1 and the no-op callback.
         */
        fun newInstance(select: Int, onSelected: (PlatformSelectDialog, Int) -> Unit): PlatformSelectDialog {
            val dialog = PlatformSelectDialog()
            dialog.arguments = Bundle()
            dialog.selectedPlatform = select
            dialog.onSelected = onSelected
            return dialog
        }
    }


    override fun shouldSkipCallback(): Boolean = true

    override fun setupViews() {
        binding.llPlatformAlipay.setOnClickListener {
            selectedPlatform = 1
            updateCheckIcons()
        }
        binding.llPlatformWechat.setOnClickListener {
            selectedPlatform = 2
            updateCheckIcons()
        }
        updateCheckIcons()
    }

    /**
     * Exactly one icon is visible for code 1 or 2, and neither is visible for any other code.
     */
    fun updateCheckIcons() {
        binding.ivFirst.visibility = if (selectedPlatform == 1) View.VISIBLE else View.GONE
        binding.ivSecond.visibility = if (selectedPlatform == 2) View.VISIBLE else View.GONE
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        DialogPlatformSelectBinding.inflate(inflater)


    /**
     * The callback fires on every dismiss, whether by swipe, outside tap or code, and always
     * passes the last tapped code, or the initial one if nothing was tapped.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onSelected(this, selectedPlatform)
        super.onDismiss(dialog)
    }

}
