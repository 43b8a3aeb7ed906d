package com.zalvelin.view.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The home screen's side drawer: the first child is the page content, the second child (with a
 * layout_gravity) is the drawer that the study and initiation tabs fill with their own fragment.
 * Opening and closing is reported as a DrawerStatus to every registered StatusChange.
 */
class DrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : androidx.drawerlayout.widget.DrawerLayout(context, attrs) {

    enum class DrawerStatus { EXPANDED, COLLAPSED }

    /** What the home activity offers its tabs: the drawer's fragment, its state and its listeners. */
    interface DrawerControl {
        fun currentDrawerFragment(): Fragment?
        fun setDrawerFragment(fragment: Fragment)
        fun registerDrawerStatusChange(statusChange: StatusChange)
        fun unregisterDrawerStatusChange(statusChange: StatusChange)
        fun drawerIsShowing(): Boolean
        fun showDrawer(animate: Boolean)
        fun hideDrawer(animate: Boolean)

        fun interface StatusChange {
            fun onChange(status: DrawerStatus)
        }
    }

    private val statusChanges = mutableListOf<DrawerControl.StatusChange>()

    init {
        addDrawerListener(object : SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = dispatch(DrawerStatus.EXPANDED)
            override fun onDrawerClosed(drawerView: View) = dispatch(DrawerStatus.COLLAPSED)
        })
    }

    private fun dispatch(status: DrawerStatus) {
        statusChanges.toList().forEach { it.onChange(status) }
    }

    private val drawerView: View get() = getChildAt(1)

    fun registerDrawerStatusChange(statusChange: DrawerControl.StatusChange) {
        if (statusChange !in statusChanges) statusChanges.add(statusChange)
    }

    fun unregisterDrawerStatusChange(statusChange: DrawerControl.StatusChange) {
        statusChanges.remove(statusChange)
    }

    fun drawerIsShowing(): Boolean = isDrawerOpen(drawerView)

    fun showDrawer(animate: Boolean) = openDrawer(drawerView, animate)

    fun hideDrawer(animate: Boolean) = closeDrawer(drawerView, animate)
}
