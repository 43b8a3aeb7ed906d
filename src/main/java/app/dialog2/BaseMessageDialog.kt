/*
 * Base for single-button message dialogs: a subclass supplies the layout, and onCreate sets it,
 * makes the window transparent, sizes it, then calls bindContent to show the message and wire the
 * confirm button. Subclasses can override bindContent or the two view lookups to use other views.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.zalvelin.common.R
import app.prefs.BarUtils
import app.ui.isLandscape
import timeutil.DensityUtil

abstract class BaseMessageDialog constructor(context: Context, val text: CharSequence, val doneText: String, val confirmClick: () -> Unit) : Dialog(context) {

    companion object


    @LayoutRes
    abstract fun getLayoutResId():Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(this.getLayoutResId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Fixed width in landscape, otherwise a share of the screen width
        if (context.isLandscape()) {
            // The portrait branch uses integer math, so a 1080 px wide screen gets 1080 * 280 /
            // 360 = 840 px.
            window?.attributes?.width =DensityUtil.dp(300)
        } else window?.attributes?.width = BarUtils.instance.screenWidth * 280 / 360
        bindContent()
    }


    open fun bindContent() {
        getMessageView().text = text
        // An empty doneText keeps the label the layout already has.
        if (doneText.isNotEmpty()) getConfirmButton().text = doneText
        getConfirmButton().setOnClickListener {
            confirmClick.invoke()
            dismiss()
        }
    }

    open fun getConfirmButton():TextView = findViewById(R.id.tv_confirm)
    open  fun getMessageView():TextView = findViewById(R.id.tv_message)
}
