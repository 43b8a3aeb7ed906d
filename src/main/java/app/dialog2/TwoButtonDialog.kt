/*
 * Shows a two-button confirm dialog with a title, optional custom button labels and one callback
 * per button; either button runs its callback and then closes the dialog. showConfirm and
 * showDanger build and show it in one call, and showDanger sets danger so the confirm button gets
 * white text and the danger background. onCreate sizes the transparent window like the other
 * dialogs here: 300 dp in landscape, 280/360 of the screen width otherwise.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.zalvelin.common.R
import ui.binding.ConfirmDialogBinding
import app.prefs.BarUtils
import app.ui.isLandscape
import app.ui.layoutInflater
import timeutil.DensityUtil

class TwoButtonDialog constructor(
        context: Context,
        val title: String,
        val confirmText: String = "",
        val cancelText: String = "",
        val cancelClick: () -> Unit = {},
        val confirmClick: () -> Unit = {},
        val danger: Boolean = false
) : Dialog(context) {
    private val binding = ConfirmDialogBinding.inflate(context.layoutInflater)


    companion object {

        fun showConfirm(
                context: Context,
                text: String,
                doneText: String = "",
                cancelText: String = "",
                cancelClick: () -> Unit = {},
                confirmClick: () -> Unit = {}
        ): TwoButtonDialog {

            // The text argument becomes the title, and danger keeps its false default.
            return TwoButtonDialog(context, text, doneText, cancelText, cancelClick, confirmClick).also {
                it.show()
            }
        }

        fun showDanger(
                context: Context,
                text: String,
                confirmText: String = "",
                cancelText: String = "",
                cancelClick: () -> Unit = {},
                confirmClick: () -> Unit = {}
        ): TwoButtonDialog {

            return TwoButtonDialog(context, text, confirmText, cancelText, cancelClick, confirmClick, true).also {
                it.show()
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // There is no setCancelable(false) here, so a back press can close this dialog without
        // running cancelClick.
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (context.isLandscape()) window?.attributes?.width = DensityUtil.dp(300)
        else window?.attributes?.width = BarUtils.instance.screenWidth * 280 / 360
        binding.tvTitle.text = title
        if (danger){
            binding.tvSure.setTextColor(Color.WHITE)
            binding.tvSure.setBackgroundResource(R.drawable.common_confirm_dialog_danger_bt)
        }
        // Labels are applied after the danger styling; an empty string keeps the layout's default
        // label.
        if (confirmText.isNotEmpty()) binding.tvSure.text = confirmText
        if (cancelText.isNotEmpty()) binding.tvCancel.text = cancelText
        binding.tvSure.setOnClickListener {
            confirmClick.invoke()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelClick.invoke()
            dismiss()
        }
    }


}
