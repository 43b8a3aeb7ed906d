/*
 * Relays the outcome of a document-preview job. The caller always gets the error info without
 * data. On success the returned WebViewInfo is passed to PreviewWebViewActivity, which is started
 * from the application context.
 */
package com.baidu.netdisk

import android.content.Intent

import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.webview.WebViewInfo
import com.baidu.netdisk.webview.offline.PreviewWebViewActivity

class PreviewDocumentCallback(private val callback: ITransmitterCallBack<Any>) : ITransmitterCallBack<WebViewInfo> {
    override fun onResult(result: TransmitterResult<WebViewInfo>) {
        /*
        构建供业务调用的异步回调
         */
        callback.onResult(TransmitterResult(result.errorInfo, null))
        /*
        拉起web预览页面
         */
        if (result.errorInfo?.errorCode == 0) {
            val webViewInfo = result.data
            if (webViewInfo != null) {
                val intent = Intent(
                    BaseApplication.mContext,
                    PreviewWebViewActivity::class.java
                )
                // Starting an activity from a context that is not an activity requires the
                // new-task flag on Android.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(
                    "key_web_view_info",
                    webViewInfo
                )
                BaseApplication.mContext.startActivity(intent)
            }
        }
    }
}
