/*
 * Shows a one-time notice with an image, a title, some text and a single button, and remembers it
 * through a PreferenceStore flag. showOnce derives the flag key and returns early when that flag
 * is already true; otherwise it builds and shows the dialog. The confirm button writes the flag
 * and dismisses the dialog. Because the dialog is not cancellable, only the button sets the flag,
 * so a notice closed any other way appears again on the next showOnce call.
 */
package com.zalvelin.amei.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.binding.NoticeBinding
import app.prefs.PreferenceStore
import app.ui.setThrottledClickListener
import com.zalvelin.common.R

class ImageNoticeDialog(
    context: Context,
    private val key: String,
    private val imageRes: Int,
    private val title: String,
    private val content: String,
    private val btText: String
) :
    Dialog(context) {

    private lateinit var binding: NoticeBinding

    private fun onConfirmClick(view: AppCompatTextView) {
        // When the dialog is built by showOnce, key already carries the "_showed" suffix, so this
        // write is what showOnce's check later reads.
        PreferenceStore.putBoolean(key, true)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        binding.image.setImageResource(imageRes)
        binding.titleText.text = title
        binding.contentText.text = content
        binding.confirmButton.text = btText
        binding.confirmButton.setThrottledClickListener { onConfirmClick(binding.confirmButton) }
    }

    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawableResource(R.color.transparent)
    }

    companion object {

        fun showOnce(
            context: Context,
            key: String,
            imageRes: Int,
            title: String,
            content: String,
            buttonText: String
        ) {
            // For example, key "intro" is stored and checked as "intro_showed".
            val key1 = "${key}_showed"
            if (PreferenceStore.getBoolean(key1, false)) return
            ImageNoticeDialog(
                context,
                key1,
                imageRes,
                title,
                content,
                buttonText
            ).show()
        }
    }
}
