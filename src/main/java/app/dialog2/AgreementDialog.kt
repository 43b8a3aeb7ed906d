/*
 * Shows a non-cancelable agreement dialog with a title, a body that can hold clickable links, and
 * two buttons whose callbacks run before the dialog closes. The views are inflated when the object
 * is built, filled and wired in onCreate, and the window is stretched to full width in onStart.
 * The cancel button closes the dialog only while the flag set through setDismissOnCancel is true.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import ui.binding.AgreementDialogBinding

class AgreementDialog(
    context: Context,
    val title: CharSequence,
    val content: CharSequence,
    val cancelText: CharSequence,
    val doneText: CharSequence,
    var cancelClick: (() -> Unit)?,
    var confirmClick: (() -> Unit)?,
) : Dialog(context) {
    private val binding = AgreementDialogBinding.inflate(LayoutInflater.from(context))

    // Whether the cancel button also closes the dialog
    private var dismissOnCancel = true


    fun setDismissOnCancel(dismissOnCancel: Boolean) {
        this.dismissOnCancel = dismissOnCancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(binding.root)

        binding.tvTitle.text = title
        binding.tvNo.text = cancelText
        binding.tvYes.text = doneText
        binding.tvNo.setOnClickListener {
            cancelClick?.invoke()
            if (dismissOnCancel) {
                dismiss()
            }
        }
        binding.tvYes.setOnClickListener {
            confirmClick?.invoke()
            dismiss()
        }
        binding.tvAgreement.text = content
        // Without this movement method, clickable spans in the content would not react to taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()

        window?.apply {

            val width = ViewGroup.LayoutParams.MATCH_PARENT

            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

            setGravity(Gravity.CENTER)
            // A null background removes the default dialog frame, so only the layout's own
            // background shows.
            setBackgroundDrawable(null)

        }


    }
}
