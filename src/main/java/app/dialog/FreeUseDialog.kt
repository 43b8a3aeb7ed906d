/*
 * Shows a one-time free-use notice. Callers check shouldShow before showing it, and confirming
 * stores a preference flag so shouldShow returns false afterwards. Only the confirm click writes
 * the flag, so the notice can reappear if the dialog is closed any other way.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import app.prefs.PreferenceStore
import app.user.UserSession
import app.viewbinding.DialogFreeUseBinding

/**
 * 免费使用提示弹窗：由 [shouldShow] 判定后展示，
 * 点击确认后写入标记，之后不再弹出。
 */
class FreeUseDialog(
    context: Context,
    private val click: () -> Unit = {},
) : Dialog(context) {

    private val binding = DialogFreeUseBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        binding.confirm.setOnClickListener {
            // The flag is written before click runs, so the notice counts as shown even if the
            // callback fails.
            PreferenceStore.putBoolean(KEY_FREE_USE_DIALOG_SHOWED, true)
            click()
            dismiss()
        }
    }

    companion object {
        /**
         * The click handler writes this key and shouldShow reads it, so changing it makes the
         * notice eligible to appear again for everyone.
         */
        private const val KEY_FREE_USE_DIALOG_SHOWED = "key_free_use_dialog_showed"

        /** 已登录、从未弹过且满足免费使用条件时返回 true。 */
        fun shouldShow(): Boolean {
            // Logged-out users get false before the flag is read, and eligibility is queried only
            // when both earlier checks pass.
            if (!UserSession.isLoggedIn()) return false
            if (PreferenceStore.getBoolean(KEY_FREE_USE_DIALOG_SHOWED, false)) return false
            return UserSession.instance.isFreeUseEligible()
        }
    }
}
