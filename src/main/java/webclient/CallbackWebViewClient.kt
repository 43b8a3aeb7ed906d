/*
 * Forwards a WebView's page lifecycle to a WebViewCallBack: each start and finish is passed on
 * with its url after the base class has run, and a load error reaches onError only when it belongs
 * to the main frame.
 */
package webclient

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvelin.webmodule.WebViewCallBack

/** Reports page start, finish and main-frame errors to the screen. */
class CallbackWebViewClient(private val callBack: WebViewCallBack) : WebViewClient() {
    /** Copied from the BaseWebView that owns this client. */
    var isAbstract = false

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        callBack.pageStarted(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        callBack.pageFinished(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Errors of subresources such as images or scripts are dropped, so one failed asset does
        // not mark the whole page as failed.
        if (request.isForMainFrame) callBack.onError()
    }
}
