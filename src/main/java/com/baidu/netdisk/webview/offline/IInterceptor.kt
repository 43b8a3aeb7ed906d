/*
 * Contract that maps a WebView request URL to an optional replacement response.
 */
package com.baidu.netdisk.webview.offline

import android.webkit.WebResourceResponse
import android.webkit.WebView

interface IInterceptor {
    fun intercept(view: WebView, url: String): WebResourceResponse?
}
