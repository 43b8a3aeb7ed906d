/*
 * Shows a non-cancelable dialog with a title and a text field prefilled with content, plus confirm
 * and cancel buttons; confirm hands the field's current text to its callback. The companion show
 * builds and shows it in one call, passing its doneText in as confirmText. onCreate fills the
 * views, puts the cursor at the end and, 300 ms later, focuses the field and asks for the soft
 * keyboard. dismiss closes the dialog and then hides the keyboard through the lazily fetched input
 * method service.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import ui.binding.InputDialogBinding
import app.prefs.BarUtils
import app.ui.isLandscape
import app.ui.layoutInflater
import timeutil.DensityUtil

class InputDialog constructor(
    context: Context,
    val title: String,
    val content: String,
    val confirmText: String,
    val cancelText: String,
    val cancelClick: () -> Unit,
    val confirmClick: (text: String) -> Unit
) : Dialog(context) {
    val inputMethod by lazy { context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    private val binding = InputDialogBinding.inflate(context.layoutInflater)


    companion object {

        fun show(
            context: Context,
            title: String,
            content: String = "",
            doneText: String = "",
            cancelText: String = "",
            cancelClick: () -> Unit = {},
            confirmClick: (text: String) -> Unit = {}
        ): InputDialog {

            return InputDialog(context, title, content, doneText, cancelText, cancelClick, confirmClick).also {
                it.show()
            }
        }

    }


    override fun dismiss() {
        super.dismiss()
        // Both buttons close through this override, so the keyboard is hidden on either path.
        inputMethod.hideSoftInputFromWindow(binding.editText.windowToken, 0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (context.isLandscape()) window?.attributes?.width = DensityUtil.dp(300)
        else window?.attributes?.width = BarUtils.instance.screenWidth * 280 / 360
        binding.tvTitle.text = title
        binding.editText.setText(content)
        binding.ivClear.setOnClickListener {
            binding.editText.setText("")
        }
        // Empty labels leave the layout's default button texts in place.
        if (confirmText.isNotEmpty()) binding.tvSure.text = confirmText
        if (cancelText.isNotEmpty()) binding.tvCancel.text = cancelText
        binding.tvSure.setOnClickListener {
            // The text is read at tap time, so typed edits and a clear tap are included.
            val text = binding.editText.text.toString()
            confirmClick.invoke(text)
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelClick.invoke()
            dismiss()
        }
        // Places the cursor after the prefilled text, e.g. a 5-character content gives position 5.
        binding.editText.setSelection(binding.editText.text.toString().length)
        // Focus the input and open the soft keyboard shortly after the dialog appears
        binding.editText.postDelayed({
            binding.editText.isFocusable = true
            binding.editText.isFocusableInTouchMode = true
            binding.editText.setShowSoftInputOnFocus(true)
            binding.editText.requestFocus()
            inputMethod.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
        }, 300)
    }
}
