/*
 * Click-listener helpers. One runs the listener only for a logged-in user and otherwise starts the
 * login flow; the other drops clicks that come too soon after the last accepted one.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import com.zalvelin.common.autoservice.api.ILoginAction
import app.services.ServiceLoaderUtils
import app.user.UserSession

/**
 * The service is looked up once, on first use.
 */
private val loginAction by lazy {
    ServiceLoaderUtils.loadService(ILoginAction::class.java) as ILoginAction
}

fun View.setOnClickListenerWithLogin(clickListener: View.OnClickListener) {
    setOnClickListener {
        if (UserSession.isLoggedIn()) {
            clickListener.onClick(this)
        } else {
            loginAction.launch(context)
        }
    }
}

fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this.context)

fun <T : View> T.setThrottledClickListener(interval: Long = 800, block: (T) -> Unit) {
    setOnClickListener {
        val current = System.currentTimeMillis()
        // Checkable views are never throttled so their state stays in sync
        if (current - lastClickTime > interval || this is Checkable) {
            lastClickTime = current
            block(this)
        }
    }
}

private var lastClickTime = 0L
