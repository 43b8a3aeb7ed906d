/*
 * Tests the web module through the IWebViewService that ServiceLoaderUtils finds. openPage asks
 * that service to start WebViewActivity from a host activity and then builds the activity from the
 * queued intent, and pageOf finds the WebViewFragment in the frame layout. The checks cover the
 * title bar's visibility and text and the URL actually loaded, which gets an ln parameter
 * appended. They also cover JSON commands given to takeNativeAction, which go through a bound
 * CommandDispatcher and are answered by evaluated JavaScript. setUp initialises AppContext and
 * PreferenceStore before any page opens.
 */
package com.zalvelin.webmodule

import android.content.ClipboardManager
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.base2.AppContext
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.webmodule.mainprocess.CommandDispatcher
import com.zalvelin.webmodule.mainprocess.MainProcessCommandService
import com.zalvelin.webmodule.webviewprocess.BaseWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // what the Application does at start
        AppContext.init(app)
        PreferenceStore.init(app)
    }

    private fun openPage(showToolBar: Boolean, url: String, title: String): WebViewActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The !! fails the test at once if no implementation is registered for the interface.
        ServiceLoaderUtils.loadService(IWebViewService::class.java)!!
            .startWebViewActivity(host, showToolBar, url, title)
        // Pops the intent the service started, so the built activity receives exactly its extras.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun pageOf(activity: WebViewActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.frame_layout) as WebViewFragment

    @Test
    fun theServiceOpensEachPageWithItsUrlAndTitleBar() {
        val help = openPage(true, "https://cdn.app.example/help/other/zhinan.html", "帮助中心")
        assertEquals("帮助中心", help.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.action_bar1).visibility)
        val loaded = shadowOf(pageOf(help).webView).lastLoadedUrl
        // Example: a URL with no query gets "?ln=" appended, while the second page's "?from=app"
        // URL gets "&ln=". The message prints the loaded URL.
        assertTrue(loaded, loaded.startsWith("https://cdn.app.example/help/other/zhinan.html?ln="))

        val promo = openPage(false, "https://site.example/about/privacy/?from=app", "")
        // The second page asks for no toolbar, so the action bar is gone.
        assertEquals(View.GONE, promo.findViewById<View>(R.id.action_bar1).visibility)
        assertTrue(shadowOf(pageOf(promo).webView).lastLoadedUrl.startsWith("https://site.example/about/privacy/?from=app&ln="))
        // A title set later through the fragment still updates the activity's title view.
        pageOf(promo).updateTitle("隐私政策")
        assertEquals("隐私政策", promo.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun pageCommandsReachTheMainProcessAndAnswerThePage() {
        // the system's side of binding: the main-process service hands out its dispatcher
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MainProcessCommandService::class.java), CommandDispatcher.instance)
        // The user_info answer below is expected to carry this stored uid.
        PreferenceStore.putString("login_uid", "1001")
        val page = openPage(true, "https://site.example/a.html", "")
        val webView: BaseWebView = pageOf(page).webView
        // Idling lets the bind to the dispatcher complete before any command is sent.
        ShadowLooper.idleMainLooper()

        webView.takeNativeAction("""{"name":"user_info","param":{"callbackname":"onUser"}}""")
        ShadowLooper.idleMainLooper()
        val answer = shadowOf(webView).lastEvaluatedJavascript
        // The answer calls the page's callback with the callbackname "onUser", uid 1001 and an
        // empty phone. Only this prefix is fixed; the value after "secret" is not.
        assertTrue(answer, answer.startsWith("javascript:testjs.callback(\"onUser\",{\"uid\":\"1001\",\"phone\":\"\",\"secret\":\""))

        webView.takeNativeAction("""{"name":"copy","param":{"text":"hello world"}}""")
        ShadowLooper.idleMainLooper()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The copy command puts its text on the system clipboard.
        assertEquals("hello world", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // an unknown command is dropped, nothing answers
        val before = shadowOf(webView).lastEvaluatedJavascript
        // An unknown name must leave the last evaluated script at the user_info answer.
        webView.takeNativeAction("""{"name":"no_such_command","param":{"callbackname":"x"}}""")
        ShadowLooper.idleMainLooper()
        assertEquals(before, shadowOf(webView).lastEvaluatedJavascript)

        webView.takeNativeAction("""{"name":"close","param":{}}""")
        // close finishes the activity without any looper idling.
        assertTrue(page.isFinishing)
    }

    @Test
    fun anEmptyCommandIsIgnored() {
        val page = openPage(true, "https://site.example/b.html", "")
        pageOf(page).webView.takeNativeAction("")
        // An empty command evaluates no script at all, so the last script is null rather than just
        // unchanged.
        assertNull(shadowOf(pageOf(page).webView).lastEvaluatedJavascript)
    }
}
