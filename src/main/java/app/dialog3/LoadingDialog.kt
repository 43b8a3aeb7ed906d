/*
 * Dialog that plays a GIF resource in its inflated layout. Its window background is cleared so
 * only the layout shows.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.image2.loadGif
import com.zalvelin.pay2.R
import nc.DialogVipVerifyBinding

/** 加载中弹窗，背景透明 */
class LoadingDialog(context: Context) :
    Dialog(context) {

    /**
     * Assigned in `onCreate`, so reading it before the dialog is first shown throws.
     */
    lateinit var binding: DialogVipVerifyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogVipVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivAnimIcon.loadGif(R.drawable.paywall_loading)

    }

    override fun onStart() {
        super.onStart()
        // Runs in `onStart` after the content is set. It replaces the default dialog window
        // background with a transparent one.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
