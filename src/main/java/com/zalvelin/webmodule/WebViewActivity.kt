/*
 * Opens a URL in a WebViewFragment under a title bar, all set up from intent extras that start and
 * openReport write and onCreate reads back. onCreate builds the bar, adds the fragment only on a
 * fresh start, and registers with the default EventBus, which onDestroy undoes. A
 * CloseWebViewEvent or the back button finishes the screen. updateTitle is how the fragment passes
 * the page title up.
 */
package com.zalvelin.webmodule

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalvelin.utilsmodule.bean.WebParamsBean
import events.CloseWebViewEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The in-app browser: a title bar (shown or hidden as the caller asks) over a WebViewFragment.
 * A page closes it through the bridge command "close".
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        // The bar is shown unless the caller passed showToolBar = false; a missing extra counts as
        // true.
        findViewById<View>(R.id.action_bar1).visibility =
            if (intent.getBooleanExtra(EXTRA_SHOW_TOOL_BAR, true)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.title).text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second page; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            val params = intent.getParcelableExtra<WebParamsBean>(EXTRA_WEB_PARAMS)
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout, WebViewFragment.newInstance(url, false, params))
                .commitNow()
        }
        EventBus.getDefault().register(this)
    }

    /** The page's own title is shown when the caller gave none. */
    fun updateTitle(title: String) {
        val titleView = findViewById<TextView>(R.id.title)
        // Only an empty or absent caller title gives way, so start with title "" lets the page's
        // title show.
        if (intent.getStringExtra(EXTRA_TITLE).isNullOrEmpty()) titleView.text = title
    }

    @Subscribe
    fun onCloseWebView(event: CloseWebViewEvent) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_SHOW_TOOL_BAR = "showToolBar"
        const val EXTRA_WEB_PARAMS = "webParams"

        fun start(
            context: Context, showToolBar: Boolean, url: String, title: String,
            isNewTask: Boolean = false, webParamsBean: WebParamsBean? = null,
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SHOW_TOOL_BAR, showToolBar)
                .putExtra(EXTRA_WEB_PARAMS, webParamsBean)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (isNewTask || context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The report page: url with what is reported as query parameters. */
        fun openReport(context: Context, url: String, cateId: Int, wid: String, upUid: Long, commentId: String) {
            // Values are URL-encoded and appended after any existing query: url "report" with
            // cateId 3, wid "w1", upUid 42 and commentId "c9" gives
            // "report?cate_id=3&wid=w1&up_uid=42&comment_id=c9".
            val reportUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("cate_id", cateId.toString())
                .appendQueryParameter("wid", wid)
                .appendQueryParameter("up_uid", upUid.toString())
                .appendQueryParameter("comment_id", commentId)
                .build().toString()
            start(context, true, reportUrl, "举报")
        }
    }
}
