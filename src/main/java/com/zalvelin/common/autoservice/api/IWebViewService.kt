/*
 * Web content service contract that either builds an embeddable WebView fragment or starts a
 * WebView activity, each able to take optional WebParamsBean settings, and also opens a report
 * screen.
 */
package com.zalvelin.common.autoservice.api

import android.content.Context

import androidx.fragment.app.Fragment

import com.zalvelin.utilsmodule.bean.WebParamsBean

interface IWebViewService {
    //获取浏览器 Fragment
    fun getWebViewFragment(url: String, canNativeRefresh: Boolean,webParamsBean: WebParamsBean? = null): Fragment
    fun startWebViewActivity(
        context: Context, showToolBar: Boolean,
        url: String, title: String, isNewTask: Boolean = false,webParamsBean: WebParamsBean? = null)

    /**
     * wid, up_uid and comment_id default to empty or zero, so callers must pass only context, url
     * and cate_id.
     */
    fun openReportActivity(
        context: Context, url: String, cate_id: Int, wid: String = "",
        up_uid: Long = 0, comment_id: String = ""
    )

}
