/*
 * Loads the URL from its arguments into a BaseWebView and acts as that view's WebViewCallBack;
 * whenever pageFinished is reported, it runs the JavaScript function named in the WebParamsBean.
 * The web view and its back handler follow the view lifecycle: onCreateView creates both, and
 * onDestroyView destroys the web view. Titles go up to a WebViewActivity host.
 */
package com.zalvelin.webmodule

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.zalvelin.utilsmodule.bean.WebParamsBean
import com.zalvelin.webmodule.webviewprocess.BaseWebView

/**
 * Hosts one page in a BaseWebView (with the JavaScript bridge). Once the page has loaded, the
 * function named by the WebParamsBean, if any, is called in it with its parameters. Back goes back
 * in the page's history first.
 */
class WebViewFragment : Fragment(), WebViewCallBack {
    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var webView: BaseWebView
        private set

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        webView = view.findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.bindCallBack(this)
        // Bound to viewLifecycleOwner, so it is removed with the view. When the history is empty
        // it disables itself before re-dispatching, or the dispatcher would call it again in a
        // loop; the next handler, by default the activity's, then closes the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
        webView.loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        return view
    }

    override fun pageStarted(url: String) {}

    override fun pageFinished(url: String) {
        val params = requireArguments().getParcelable<WebParamsBean>(ARG_WEB_PARAMS) ?: return
        val function = params.functionName
        if (!function.isNullOrEmpty()) {
            // functionName "init" with functionParams "1,'a'" runs init(1,'a'); null parameters
            // give init().
            webView.evaluateJavascript("javascript:$function(${params.functionParams.orEmpty()})", null)
        }
    }

    override fun onError() {}

    override fun updateTitle(title: String) {
        (activity as? WebViewActivity)?.updateTitle(title)
    }

    override fun onDestroyView() {
        webView.destroy()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_CAN_NATIVE_REFRESH = "canNativeRefresh"
        private const val ARG_WEB_PARAMS = "webParams"

        /**
         * Values go into the arguments bundle, which survives recreation, so onCreateView and
         * pageFinished read them back from there.
         */
        fun newInstance(url: String, canNativeRefresh: Boolean, webParamsBean: WebParamsBean?) =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putBoolean(ARG_CAN_NATIVE_REFRESH, canNativeRefresh)
                    putParcelable(ARG_WEB_PARAMS, webParamsBean)
                }
            }
    }
}
