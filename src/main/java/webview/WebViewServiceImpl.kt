/*
 * Implements the web-view service by delegating to WebViewFragment and WebViewActivity. Before the
 * activity starts, the device's first locale is appended to the URL as an ln query parameter, and
 * the resulting URL is logged.
 */
package webview

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import app.prefs.Logger
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.utilsmodule.bean.WebParamsBean
import com.zalvelin.webmodule.WebViewActivity
import com.zalvelin.webmodule.WebViewFragment

class WebViewServiceImpl : IWebViewService{
    override fun getWebViewFragment(url: String, immersion: Boolean, webParamsBean: WebParamsBean?): Fragment = WebViewFragment.newInstance(url, immersion, webParamsBean)

    override fun openReportActivity(context: Context, url: String, targetType: Int, wid: String, targetId: Long, comment_id: String) {
        WebViewActivity.openReport(context, url, targetType, wid, targetId, comment_id)
    }

    override fun startWebViewActivity(context: Context, immersion: Boolean, url: String, title: String, reportMode: Boolean, webParamsBean: WebParamsBean?) {
        // The primary locale is lowercased and any hyphens become underscores, so zh_CN is sent as
        // zh_cn.
        var safeLocale = context.applicationContext.resources.configuration.locales.get(0).toString()
        safeLocale = safeLocale.lowercase().replace("-", "_")
        // 用 Uri 给 URL 附加语言参数 ln
        val urlWithLn = Uri.parse(url).buildUpon()
            .appendQueryParameter("ln", safeLocale)
            .build()
            .toString()
        // appendQueryParameter adds to any existing query rather than replacing it, so a URL that
        // already carries ln ends up with two.
        Logger.record(urlWithLn)
        WebViewActivity.start(context, immersion, urlWithLn, title, reportMode, webParamsBean)
    }
}
