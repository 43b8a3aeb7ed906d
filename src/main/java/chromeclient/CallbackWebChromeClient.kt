package chromeclient

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalvelin.webmodule.WebViewCallBack

/** Hands the page's title to the screen, which shows it when no title was given. */
class CallbackWebChromeClient(private val context: Context, private val callBack: WebViewCallBack) :
    WebChromeClient() {

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        if (!title.isNullOrEmpty()) callBack.updateTitle(title)
    }
}
