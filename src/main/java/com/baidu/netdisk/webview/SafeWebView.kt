/*
 * A WebView that removes three named JavaScript interfaces from itself when it is constructed.
 */
package com.baidu.netdisk.webview

import android.content.Context
import android.webkit.WebView

/**
 * The context must be non-null; the !! assertion throws otherwise.
 */
class SafeWebView(context: Context?) : WebView(context!!) {
    init {
        // searchBoxJavaBridge“接口类对象映射攻击漏洞
        removeJavascriptInterface("searchBoxJavaBridge_")
        // accessibility系列“接口类对象映射攻击漏洞”
        removeJavascriptInterface("accessibility")
        removeJavascriptInterface("accessibilityTraversal")
    }
}
