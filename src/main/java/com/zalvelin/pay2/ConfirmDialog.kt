/*
 * Shows a two-button dialog from an inflated binding: confirm runs the supplied action and then
 * closes, while cancel only closes.
 */
package com.zalvelin.pay2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import nc.DialogPayAgreeBinding

class ConfirmDialog(
    context: Context,
    private val clickAction: () -> Unit
) :
    Dialog(context) {

    /**
     * Inflated when the dialog is constructed, with no parent, so onCreate can attach its root
     * directly.
     */
    private val binding = DialogPayAgreeBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A touch outside does not close it; cancelable stays unchanged, so the back key still
        // can.
        setCanceledOnTouchOutside(false)
        // A transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = window
        window?.apply {
            // Stretches the window to full width and sizes its height to the content.
            attributes = attributes?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        binding.cancel.setOnClickListener(this@ConfirmDialog::onCancelClick)
        binding.confirm.setOnClickListener(this@ConfirmDialog::onConfirmClick)

    }

    private fun onConfirmClick(v: View) {
        // The action runs before the dialog closes.
        clickAction()
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

}
