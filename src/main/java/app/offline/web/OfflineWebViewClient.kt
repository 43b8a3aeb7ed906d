/*
 * Wraps another WebViewClient and passes each callback it overrides straight to that delegate. The
 * two shouldInterceptRequest overloads are the exception: they first try an offline-package
 * interceptor. The interceptor is built once, in init, from the directory stored in GlobalConfig
 * under "key_offline_pdf_dir_path" and the manifest.json in it. If the path or the parsed manifest
 * is null, no interceptor exists and every request goes to the delegate. When a local file answers
 * a request, the delegate's own shouldInterceptRequest is not called for it.
 */
package app.offline.web

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.baidu.netdisk.config.GlobalConfig
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.webview.offline.IInterceptor
import java.io.File
import parser.ManifestParser

/**
 * 统一 WebViewClient 的代理类
 * */
class OfflineWebViewClient(
    private val activity: Activity,
    private val delegate: WebViewClient
) : WebViewClient() {

    /**
     * Null when no manifest was found; both interception overloads then defer to the delegate
     * alone.
     */
    private var interceptor: IInterceptor? = null

    init {
        // 在 manifest.json 同级目录下
        val manifestRootPath = GlobalConfig.getInstance().getString("key_offline_pdf_dir_path")
        // With a null directory, java.io.File treats the child alone as the path, so a relative
        // "manifest.json" is parsed, but the check below still blocks the interceptor.
        val manifest = ManifestParser().parse(File(manifestRootPath, "manifest.json"))
        NetDiskLog.d(TAG, "H5Offline rootPath $manifestRootPath ,manifest.name  ${manifest?.name}")
        if (manifest != null && manifestRootPath != null) {
            // Uses the constructor that registers the manifest immediately, so routes exist before
            // the first request.
            interceptor = OfflinePackageInterceptor(activity, manifestRootPath, manifest)
        }
    }


    /**
     * Navigation history updates are not affected by offline interception and go to the delegate
     * unchanged.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        delegate.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        delegate.onFormResubmission(view, dontResend, resend)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        delegate.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        delegate.onPageCommitVisible(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        delegate.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        delegate.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        delegate.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        delegate.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        delegate.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {

        delegate.onReceivedLoginRequest(view, realm, account, args)
    }

    /**
     * SSL errors are left entirely to the delegate; this wrapper neither proceeds nor cancels the
     * handler.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        delegate.onReceivedSslError(view, handler, error)
    }

    /**
     * The delegate's boolean is returned as is, so the delegate alone decides whether the app
     * survives a renderer crash.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        return delegate.onRenderProcessGone(view, detail)
    }

    override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {
        delegate.onSafeBrowsingHit(view, request, threatType, callback)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        delegate.onScaleChanged(view, oldScale, newScale)
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        delegate.onUnhandledKeyEvent(view, event)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // A missing request or URL gives no string to match routes against, so the delegate
        // decides.
        if (request == null || request.url == null) return delegate.shouldInterceptRequest(view, request)
        // The full URL string is what route fragments are matched against by substring.
        val url = request.url.toString()
        NetDiskLog.d(
            "H5Offline",
            "Target 21 FastWebViewClient shouldInterceptRequest is $url," +
                    " originUrl is ${request.url}, interceptor is $interceptor"
        )
        // The interceptor's null result, from no route, an unreadable file or no interceptor,
        // falls through to the delegate; a non-null local response skips the delegate.
        val response = interceptor?.intercept(view, url) ?: delegate.shouldInterceptRequest(view, request)
        NetDiskLog.d(TAG, "url ${request.url} hasLocal:${response != null}")
        return response
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return delegate.shouldOverrideKeyEvent(view, event)
    }

    /**
     * Navigation decisions stay with the delegate; only resource loading is served offline.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return delegate.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError
    ) {
        return delegate.onReceivedError(view, request, error)
    }

    /**
     * Same lookup as the request overload, so a caller of either overload gets the offline answer
     * first.
     */
    override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
        // Null or empty URLs go straight to the delegate.
        if (url.isNullOrEmpty()) return delegate.shouldInterceptRequest(view, url)
        NetDiskLog.d("H5Offline", "FastWebViewClient shouldInterceptRequest is $url, interceptor is $interceptor")
        val response = interceptor?.intercept(view, url) ?: delegate.shouldInterceptRequest(view, url)
        NetDiskLog.d(TAG, "url $url hasLocal:${response != null}")
        return response
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return delegate.shouldOverrideUrlLoading(view, url)
    }

    companion object {
        private const val TAG = "FastWebViewClient"
    }
}
