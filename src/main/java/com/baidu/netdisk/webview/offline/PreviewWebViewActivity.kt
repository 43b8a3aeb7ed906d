/*
 * Hosts a web view fragment and an offline fragment in two containers and gives both the launching
 * intent's extras. When the activity is destroyed, it logs how long the page was open. The
 * fragments are added only on first creation, and the timing runs from object construction to
 * onDestroy.
 */
package com.baidu.netdisk.webview.offline

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.torvatix.preview.R
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.statistics.NetdiskStatisticsLogForMutilFields
import com.baidu.netdisk.webview.WebViewInfo
import app.offline.web.OfflineFragment
import webview.WebViewFragment

/**
 * PDF预览页面的Activity；
 * 整体逻辑：
 *   Activity：添加WebViewFragment和OfflineFragment
 *
 */
class PreviewWebViewActivity : FragmentActivity() {

    /**
     * Captured when the activity object is built, before onCreate runs.
     */
    private val startTime = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.torvatix_webview_activity)
        // 重建时 FragmentManager 会恢复已有的 Fragment
        if (savedInstanceState != null) return

        val webViewFragment = WebViewFragment()
        // Both fragments receive the same extras bundle.
        webViewFragment.arguments = intent.extras
        // 使用 supportFragmentManager 获取 FragmentManager 实例，并开始一个事务
        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // 在事务中添加要展示的 Fragment
        fragmentTransaction.add(R.id.torvatix_webview_content, webViewFragment, webViewFragment.tag)
        // 增加 OfflineFragment
        val offlineFragment = OfflineFragment()
        offlineFragment.arguments = intent.extras
        // A new fragment's tag is still null, so both fragments are added without a tag.
        fragmentTransaction.add(R.id.pdf_content, offlineFragment, offlineFragment.tag)
        // 提交事务
        fragmentTransaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing is logged when the intent has no file info extra.
        val webViewInfo = intent?.getParcelableExtra<WebViewInfo>("key_web_view_info") ?: return
        val endTime = System.currentTimeMillis()
        // Integer division keeps whole seconds only, so 2500 ms gives 2.
        val time = (endTime - startTime) / 1000

        // Six fields follow the event name; a missing account leaves appId empty.
        NetdiskStatisticsLogForMutilFields.getInstance().updateCount(
            "pdf_preview_detail", *arrayOf(
                "1",
                TorvatixBase.getInstance().accountInfo?.appId ?: "",
                webViewInfo.path,
                time.toString(),
                webViewInfo.fsid.toString(),
                webViewInfo.size.toString(),
            )
        )
    }
}
