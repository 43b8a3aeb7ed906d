/*
 * Checks that a DrawerLayout subclass reports state changes to its registered listeners. A content
 * child and a 300-pixel end-gravity drawer are laid out in a visible activity, then one listener
 * is registered twice. A show followed by a hide must give exactly EXPANDED then COLLAPSED, so the
 * duplicate registration does not double the calls. After the listener is unregistered, another
 * show must add nothing.
 */
package com.zalvelin.view.drawer

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DrawerLayoutTest {
    @Test
    fun showAndHideReportTheStatusToRegisteredListeners() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val drawer = DrawerLayout(activity)
        drawer.addView(FrameLayout(activity))
        // Gravity.END marks this child as the drawer; -1 is MATCH_PARENT for its height.
        drawer.addView(FrameLayout(activity), androidx.drawerlayout.widget.DrawerLayout.LayoutParams(300, -1, Gravity.END))
        activity.setContentView(drawer)
        // Idling lets the layout pass finish before the drawer is shown.
        ShadowLooper.idleMainLooper()

        val seen = mutableListOf<DrawerLayout.DrawerStatus>()
        val listener = DrawerLayout.DrawerControl.StatusChange { seen.add(it) }
        drawer.registerDrawerStatusChange(listener)
        // A second registration of the same listener; the expected two-item list shows it is not
        // called twice.
        drawer.registerDrawerStatusChange(listener)

        assertFalse(drawer.drawerIsShowing())
        drawer.showDrawer(false)
        assertTrue(drawer.drawerIsShowing())
        drawer.hideDrawer(false)
        assertFalse(drawer.drawerIsShowing())
        assertEquals(listOf(DrawerLayout.DrawerStatus.EXPANDED, DrawerLayout.DrawerStatus.COLLAPSED), seen)

        drawer.unregisterDrawerStatusChange(listener)
        drawer.showDrawer(false)
        // The unregistered listener sees nothing from the last show, so the count stays at 2.
        assertEquals(2, seen.size)
    }
}
