/*
 * Opens ThirdLoginActivity from whatever the caller has. launchDefault uses the application from
 * AppContext, and the fragment overload goes through requireContext, which throws if the fragment
 * is not attached.
 */
package login.action

import android.content.Context
import androidx.fragment.app.Fragment
import app.base2.AppContext
import com.zalvelin.login.activity.ThirdLoginActivity

object LoginLauncher {

    fun launchDefault() {
        ThirdLoginActivity.launch(AppContext.instance.application)
    }

    fun launchFromContext(context: Context) {
        ThirdLoginActivity.launch(context)
    }

    fun launchFromFragment(fragment: Fragment) {
        launchFromContext(fragment.requireContext())
    }
}
