package webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.offline.web.OfflineWebViewClient
import com.baidu.netdisk.webview.SafeWebView
import com.baidu.netdisk.webview.WebViewInfo
import com.baidu.netdisk.webview.hybrid.action.PreviewActionManager
import immersion.CatalogViewModel
import immersion.SimpleViewModelFactory
import org.json.JSONObject
import webview.params.UriParamParser

/**
 * The document preview's page: a SafeWebView that loads the url of the WebViewInfo in its
 * arguments through OfflineWebViewClient, so the offline package answers what it holds. Calls the
 * page makes (uris of the hybrid scheme, from a page of an allowed domain) go to the preview's
 * hybrid actions; catalog events go to the page as a call of the event's function.
 */
class WebViewFragment : Fragment() {

    var webView: SafeWebView? = null
        private set

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        val web = SafeWebView(activity)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        val actions = PreviewActionManager(activity)
        web.webViewClient = OfflineWebViewClient(activity, object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: return false
                val action = actions.chooseHybridAction(url) ?: return false
                if (!actions.checkUrlDomain(view?.url.orEmpty())) return true
                action.handleAction(UriParamParser.parseUri(url))
                return true
            }
        })
        ViewModelProvider(activity, SimpleViewModelFactory())[CatalogViewModel::class.java].event.observe(viewLifecycleOwner) {
            web.evaluateJavascript("javascript:${it.name}(${JSONObject.quote(it.callback)},${it.data})", null)
        }
        arguments?.getParcelable<WebViewInfo>("key_web_view_info")?.let { web.loadUrl(it.url) }
        webView = web
        return web
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
