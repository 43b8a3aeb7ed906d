package com.zalvelin.amei.main

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.binding.MainActivityBinding
import app.ui.isLandscape
import com.zalvelin.amei.R
import com.zalvelin.amei.activities.AppActivitiesLauncher
import com.zalvelin.amei.dialog.ForceUpdateDialog
import com.zalvelin.amei.newuser.loadNewUserGuide
import com.zalvelin.amei.vimport.ImportVideoActivity
import com.zalvelin.http.api.ApiServer
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.view.drawer.DrawerLayout
import androidx.drawerlayout.widget.DrawerLayout as AndroidDrawerLayout

/**
 * Home (action com.zalvelin.amei.HOME): the four tabs of [MainPagerAdapter] under the bottom
 * navigation, and the side drawer that the study and initiation tabs fill. On its first start it
 * checks the server's version (update dialog), the day's activity popup and the new-user guide.
 */
class MainActivity : BaseActivity<MainActivityBinding>(), DrawerLayout.DrawerControl {

    private val tabIds by lazy {
        with(binding.bottomNavigationView.binding) { listOf(navVideo.id, navStudy.id, navInitiation.id, navMy.id) }
    }

    override fun inflateBinding(inflater: LayoutInflater): MainActivityBinding =
        MainActivityBinding.inflate(inflater)

    /** The tabs and the bottom navigation place themselves under the system bars. */
    override fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat = insets

    override fun initViews() {
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = MainPagerAdapter(this)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.bottomNavigationView.setItemSelect(tabIds[position])
                hideDrawer(false)
                updateDrawerLock()
            }
        })
        binding.bottomNavigationView.onItemSelectedListener = { id ->
            binding.viewPager.setCurrentItem(tabIds.indexOf(id), false)
            true
        }
        onBackPressedDispatcher.addCallback(this) {
            if (drawerIsShowing()) hideDrawer(true) else finish()
        }
        applyOrientation()
        handleAction(intent)
    }

    override fun initData() {
        AppActivitiesLauncher.checkAppActiveConfig(this)
        loadNewUserGuide(lifecycleScope)
        lifecycleScope.requestNet(request = { ApiServer.instance.extraVersion() }, onSuccess = { version ->
            if (version.isUpdate == "1" && !isFinishing) ForceUpdateDialog(this, version).show()
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleAction(intent)
    }

    /** "jump_to_import_nav" (a video link taken from the clipboard): the video tab and the import hub. */
    private fun handleAction(intent: Intent?) {
        if (intent?.getStringExtra("action") == "jump_to_import_nav") {
            binding.viewPager.setCurrentItem(0, false)
            ImportVideoActivity.start(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation()
    }

    /** A tab in landscape (the kids videos full screen) takes the whole screen. */
    private fun applyOrientation() {
        binding.bottomNavigationView.isVisible = !isLandscape()
        updateDrawerLock()
    }

    /** Only a tab that has put its fragment in the drawer opens it, and never in landscape. */
    private fun updateDrawerLock() {
        val open = !isLandscape() && binding.viewPager.currentItem in 1..2
        binding.drawer.setDrawerLockMode(
            if (open) AndroidDrawerLayout.LOCK_MODE_UNLOCKED else AndroidDrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    /** The drawer's fragment, known before its transaction has run (tabs set it from onResume). */
    private var drawerFragment: Fragment? = null

    override fun currentDrawerFragment(): Fragment? = drawerFragment ?: supportFragmentManager.findFragmentById(R.id.fl_drawer)

    override fun setDrawerFragment(fragment: Fragment) {
        drawerFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.fl_drawer, fragment).commitAllowingStateLoss()
    }

    override fun registerDrawerStatusChange(statusChange: DrawerLayout.DrawerControl.StatusChange) =
        binding.drawer.registerDrawerStatusChange(statusChange)

    override fun unregisterDrawerStatusChange(statusChange: DrawerLayout.DrawerControl.StatusChange) =
        binding.drawer.unregisterDrawerStatusChange(statusChange)

    override fun drawerIsShowing(): Boolean = binding.drawer.drawerIsShowing()

    override fun showDrawer(animate: Boolean) = binding.drawer.showDrawer(animate)

    override fun hideDrawer(animate: Boolean) = binding.drawer.hideDrawer(animate)
}
