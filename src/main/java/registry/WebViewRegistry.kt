package registry

import android.webkit.WebView
import java.lang.ref.WeakReference

/** The web views alive in this process, held weakly so a closed page is not kept. */
class WebViewRegistry private constructor() {
    private val webViews = mutableListOf<WeakReference<WebView>>()

    fun register(webView: WebView) {
        webViews.removeAll { it.get() == null }
        webViews.add(WeakReference(webView))
    }

    companion object {
        val instance = WebViewRegistry()
    }
}
