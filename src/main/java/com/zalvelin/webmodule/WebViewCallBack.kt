package com.zalvelin.webmodule

/** What the page's web view client and chrome client report to the screen that shows it. */
interface WebViewCallBack {
    fun pageStarted(url: String)
    fun pageFinished(url: String)
    fun onError()
    fun updateTitle(title: String)
}
