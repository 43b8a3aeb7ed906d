/*
 * Shows a one-time unlock screen whose only way out is its button. shouldShow decides whether it
 * is due, and start launches it unless an instance already exists, which is tracked by a flag set
 * in onCreate and cleared in onDestroy. Pressing the button stores a preference flag so that
 * shouldShow then returns false, restarts the home activity in a fresh task and finishes this
 * screen.
 */
package com.zalvelin.amei.newuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.addCallback
import app.base.BaseActivity
import app.binding.NewUserUnlockBinding
import app.prefs.PreferenceStore
import app.ui.startHomeActivity
import app.user.UserSession

class ImportVideoUnlockActivity : BaseActivity<NewUserUnlockBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): NewUserUnlockBinding {
        return NewUserUnlockBinding.inflate(inflater)
    }

    companion object {
        private var isShowing = false
        val isActive: Boolean
            get() {
                return isShowing
            }

        fun start(context: Context) {
            if (isActive) {
                return
            }
            val intent = Intent(context, ImportVideoUnlockActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Checks run in order: not logged in gives false, an already stored shown flag gives
         * false, and otherwise the result is session validity. For example, a logged-in user with
         * no flag and a valid session gets true.
         */
        fun shouldShow():Boolean {
            if (!UserSession.isLoggedIn()) {
                return false
            }
            if (PreferenceStore.getBoolean("key_import_video_unlock_window_showed", false)) {
                return false
            }
            return UserSession.isSessionValid()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowing = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowing = false
    }

    override fun initViews() {
        binding.button.setOnClickListener {
            // Written before navigating, so later shouldShow calls return false.
            PreferenceStore.putBoolean("key_import_video_unlock_window_showed", true)
            startHomeActivity {
                // NEW_TASK with CLEAR_TASK wipes the current task before home starts, which
                // removes this screen and everything beneath it.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            finish()
        }
        // Back presses are consumed, so the button is the only exit.
        onBackPressedDispatcher.addCallback {
            // no back
        }
    }

    override fun initData() {

    }
}
