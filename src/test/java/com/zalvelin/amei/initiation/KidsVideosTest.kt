/*
 * Exercises the kids video screens with a user registered on the local server and the first page
 * of two videos fetched in setup. openPager starts the collected-videos host the way the grid
 * does, builds it from the queued intent and waits for the current page's binding. currentPage
 * finds that page's fragment through the pager's tags. The first test collects both videos through
 * their pages, then checks that the grid reloads with two items and opens the pager at the tapped
 * position. The second turns on loop mode with a count of two and drives the host's play-end
 * callback and the playback service's previous action.
 */
package com.zalvelin.amei.initiation

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import com.zalvelin.amei.study.page
import com.zalvelin.amei.study.tap
import com.zalvelin.details.service.MediaPlaybackService
import com.zalvelin.http.LocalServerRule
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.InitiationVideo
import com.zalvelin.login.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The kids videos: collecting on a page, the drawer's grid of collected videos, and loop mode's count. */
@RunWith(RobolectricTestRunner::class)
class KidsVideosTest {
    @get:Rule val app = LocalServerRule()
    /**
     * lazy registers the user on first use, after the rule's server has started.
     */
    private val user by lazy { app.server.register("kid") }
    private lateinit var videos: List<InitiationVideo>

    @Before fun signIn() {
        PreferenceStore.putString("login_uid", user.uid)
        // A page size of 2 gives the pager exactly two pages and the grid two items once both are
        // collected.
        videos = runBlocking { Api2Server.instance.initiationVideos(pageSize = 2) }.data!!.items
    }

    /** The collected-videos pager over [videos], as the grid starts it. */
    private fun openPager(from: AppCompatActivity): InitiationCollectedHostFragment {
        // The arguments are the list, the starting position 0 and the list's size. The start only
        // queues an intent on the given activity.
        InitiationCollectedHostActivity.start(from, videos, 0, videos.size)
        val pager = Robolectric.buildActivity(InitiationCollectedHostActivity::class.java,
            shadowOf(from).nextStartedActivity).setup().visible().get()
        val host = pager.supportFragmentManager.fragments.filterIsInstance<InitiationCollectedHostFragment>().single()
        // The collect icon belongs to the page's binding, so taps must wait until that binding
        // exists.
        Device.runUntil { currentPage(host)?.isBindingInitialized == true }
        return host
    }

    /**
     * The pages are children of the host fragment, so they are looked up in its child fragment
     * manager, not the activity's.
     */
    private fun currentPage(host: InitiationCollectedHostFragment) =
        host.requireActivity().page<InitiationStudyFragment>(host.binding.viewPager2, host.childFragmentManager)

    @Test
    fun videosCollectedOnTheirPagesAppearInTheGrid() {
        val drawer = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val grid = InitiationCollectFragment.newInstance()
        // commitNow attaches the grid before the activity is shown, so its binding can be checked
        // right after.
        drawer.get().supportFragmentManager.beginTransaction().add(android.R.id.content, grid).commitNow()
        drawer.visible()
        // The new user has no collected videos yet, so the grid starts with its empty view.
        Device.runUntil { grid.isBindingInitialized && grid.binding.llEmpty.visibility == View.VISIBLE }

        val host = openPager(drawer.get())
        assertFalse(host.binding.netError.root.isShown) // no network error over the videos
        tap(currentPage(host)!!.binding.collectIcon)
        // Collection is checked on the server side, in the user's collected set.
        Device.runUntil { videos[0].id in user.collected }
        host.binding.viewPager2.currentItem = 1
        // Setting the current item creates the second page, which is awaited before it is tapped.
        Device.runUntil { currentPage(host)?.isBindingInitialized == true && currentPage(host) !== null }
        tap(currentPage(host)!!.binding.collectIcon)
        Device.runUntil { videos[1].id in user.collected }
        assertTrue(currentPage(host)!!.binding.collectIcon.isSelected)

        // Pausing and resuming the activity stands for returning to the tab, which makes the grid
        // load again.
        drawer.pause().resume() // back to the tab: the grid reloads
        Device.runUntil { grid.binding.recyclerView.adapter!!.itemCount == 2 }
        assertEquals("收藏的视频(2)", grid.binding.tvTitle.text.toString())
        grid.binding.recyclerView.getChildAt(1).performClick()
        val opened = shadowOf(drawer.get()).nextStartedActivity
        assertEquals(InitiationCollectedHostActivity::class.java.name, opened.component!!.className)
        // The position extra is the tapped child's index, 1.
        assertEquals(1, opened.getIntExtra("position", -1))
    }

    @Test
    fun inLoopModeAVideoPlaysItsCountBeforeThePagerMovesOn() {
        PreferenceStore.putBoolean("word_study_loop_mode", true)
        PreferenceStore.putInt("word_study_loop_count", 2)
        val context = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MediaPlaybackService::class.java).create().get()
        // Robolectric makes no real service binding. This hands the created service's binder to
        // any bindService for that component, so the pager talks to this same instance.
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, MediaPlaybackService::class.java), service.onBind(Intent()))
        val host = openPager(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // The host reads the stored loop mode and count set above.
        host.loopModeChange()
        // With a count of 2, the first play end reports false and the second true, after which the
        // pager moves to item 1.
        assertFalse(host.notifyPlayEnd())
        assertTrue(host.notifyPlayEnd())
        Device.runUntil { host.binding.viewPager2.currentItem == 1 }
        assertFalse(host.notifyPlayEnd()) // the count starts again on the next video
        // the media notification's buttons reach the pager
        service.onStartCommand(Intent(context, MediaPlaybackService::class.java).setAction("com.zalvelin.details.ACTION_PREV"), 0, 2)
        Device.runUntil { host.binding.viewPager2.currentItem == 0 }
    }
}
