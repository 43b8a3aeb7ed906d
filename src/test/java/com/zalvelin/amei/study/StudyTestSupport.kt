package com.zalvelin.amei.study

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.prefs.PreferenceStore
import com.zalvelin.amei.helper.BookDBHelper
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.login.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.AppServer

/** The word books as the study tab sets them up, and a signed-in user of the local server. */
fun setUpStudy(server: AppServer, account: String = "learner"): AppServer.User {
    BookDB.close()
    assertTrue(runBlocking { BookDBHelper.initAndUpgrade(RuntimeEnvironment.getApplication()) })
    return server.register(account).also { PreferenceStore.putString("login_uid", it.uid) }
}

/** Starts [type] as the app would, with [intent]'s extras, and waits until [ready]. */
fun <A : FragmentActivity> open(type: Class<A>, intent: Intent = Intent(), ready: (A) -> Boolean = { true }): A {
    val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
    Device.runUntil { ready(activity) }
    return activity
}

/** The page a pager shows, found as FragmentStateAdapter tags it. */
inline fun <reified F> FragmentActivity.page(pager: ViewPager2, manager: androidx.fragment.app.FragmentManager = supportFragmentManager): F? {
    val adapter = pager.adapter ?: return null
    if (adapter.itemCount == 0) return null
    return manager.findFragmentByTag("f" + adapter.getItemId(pager.currentItem)) as? F
}

/** A tap on a button that takes one tap in 800 ms, across all views (app.ui.setThrottledClickListener). */
fun tap(button: android.view.View) {
    Thread.sleep(850)
    button.performClick()
}
