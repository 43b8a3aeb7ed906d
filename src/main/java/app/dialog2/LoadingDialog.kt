/*
 * Shows a non-cancelable loading dialog in the LoadingDialog style, with the loading drawable
 * loaded through Glide and a caption; create only constructs it, so the caller must call show and
 * later dismiss.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalvelin.common.R

class LoadingDialog(context: Context, val text:String) : Dialog(context, R.style.LoadingDialog) {
    companion object {
        fun create(context: Context, text: String) = LoadingDialog(context, text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside taps do not close it, so only dismiss does.
        setCancelable(false)
        setContentView(R.layout.common_loading_dialog)
        val iv = findViewById<ImageView>(R.id.iv_loading)
        Glide.with(iv).load(R.drawable.common_loading).into(iv)
        findViewById<TextView>(R.id.tv).text=text

    }
}
