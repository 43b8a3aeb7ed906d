/*
 * Bridges page JavaScript and native code inside a WebView. Each constructor runs init, which sets
 * up JsBridgeManager, registers the view with WebViewRegistry and exposes the view to page scripts
 * as "webviewinterface". A page calls takeNativeAction with a JSON action. "close" posts
 * CloseWebViewEvent on EventBus, and any other action goes to JsBridgeManager.send with this view.
 * postCallback returns results by calling testjs.callback in the page. bindCallBack installs the
 * page and chrome clients that report to a WebViewCallBack.
 */
package com.zalvelin.webmodule.webviewprocess

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import chromeclient.CallbackWebChromeClient
import com.google.gson.Gson
import com.zalvelin.webmodule.WebViewCallBack
import com.zalvelin.webmodule.bean.JsParam
import events.CloseWebViewEvent
import java.io.File
import app.prefs.Logger
import org.greenrobot.eventbus.EventBus
import registry.WebViewRegistry
import webclient.CallbackWebViewClient

class BaseWebView : WebView {

    open var isAbstract = false
    open val TAG = "WebView"


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * The callback name is JSON-encoded so it reaches the page as a quoted string, but response is
     * inserted raw and must already be a valid JS expression such as JSON; nothing runs if either
     * is empty, and post moves the call onto the UI thread.
     */
    fun postCallback(callbackName: String, response: String) {
        if (!TextUtils.isEmpty(callbackName) && !TextUtils.isEmpty(response)) {
            post {
                //提供js回调方法
                evaluateJavascript("javascript:testjs.callback(${Gson().toJson(callbackName)},$response)", null)
            }
        }
    }

    fun init() {
        JsBridgeManager.instance.init()
        WebViewRegistry.instance.register(this)
        addJavascriptInterface(this, "webviewinterface")
    }

    fun bindCallBack(webViewCallBack: WebViewCallBack) {

        // isAbstract is copied once here, so changing it after binding does not reach the client.
        this.webViewClient = CallbackWebViewClient(webViewCallBack).apply { isAbstract = this@BaseWebView.isAbstract }
        this.webChromeClient = CallbackWebChromeClient(context, webViewCallBack)

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A press that starts at or above the top nudges content down to scrollY 1 before normal
        // handling.
        if (event?.action == MotionEvent.ACTION_DOWN && scrollY <= 0) {
            scrollTo(0, 1)
        }
        return super.onTouchEvent(event)
    }


    @JavascriptInterface
    fun takeNativeAction(jsParam: String?) {

        Logger.logMessage(jsParam)
        if (!TextUtils.isEmpty(jsParam)) {
            // A JSON "null" gives a null param, which is skipped.
            val param = Gson().fromJson(jsParam, JsParam::class.java) as JsParam?
            param?.let {
                if (it.name == "close") {
                    EventBus.getDefault().post(CloseWebViewEvent)
                    return
                }
                var string: String = Gson().toJson(it.param)
                val length = string.toByteArray().size
                Logger.logSize(length)
                // large payloads are handed over through a file instead of inline
                if (length > 1024 * 40) {
                    val file = File(context.applicationContext.filesDir, "${System.currentTimeMillis()}")
                    file.writeBytes(string.toByteArray())
                    string = "__file_code_name:${file.absolutePath}"
                }
                JsBridgeManager.instance.send(it.name, string, this)
            }
        }
    }

}
