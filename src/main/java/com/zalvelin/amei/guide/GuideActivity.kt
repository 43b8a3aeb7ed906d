/*
 * Plays a one-page onboarding video and then sends the user home. onCreate picks the video asset
 * and its length in seconds from the user's identity before the pager exists. It then hides the
 * system bars, blocks back navigation and builds a ViewPager2 with swiping disabled. A Next
 * control appears five seconds after setup; pressing it on the last page stores the guide_showed
 * flag and restarts the task at the home screen.
 */
package com.zalvelin.amei.guide

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.ActivityGuideBinding
import app.prefs.PreferenceStore
import app.ui.setThrottledClickListener
import app.ui.startHomeActivity
import app.user.UserSession
import kotlin.math.abs

class GuideActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGuideBinding
    /**
     * Each entry pairs an asset path with a length in seconds, which GuidePageFragment uses to
     * time its finish callback.
     */
    private val pages = mutableListOf<Pair<String, Int>>()
    private val pageFragments = mutableMapOf<Int, GuidePageFragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Every branch adds exactly one page, so the guide always has a single page; the list is
        // filled before super.onCreate, which restores fragments.
        when (UserSession.getIdentity()){
            0 -> { pages.add("guide/guide_chuzhong.mp4" to 42) }
            1 -> { pages.add("guide/guide_gaozhong.mp4" to 42) }
            3 -> { pages.add("guide/guide_qimeng.mp4" to 49)}
            else -> { pages.add("guide/guide_video_other.mp4" to 33) }
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setupWindow()   // 隐藏系统栏
        binding = ActivityGuideBinding.inflate(LayoutInflater.from(this)).also {
            setContentView(it.root)
        }
        // An enabled callback with an empty body consumes every back press, so the guide can be
        // left only through the Next control.
        onBackPressedDispatcher.addCallback {  }
        setupPager()
    }
    private fun setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    private fun setupPager() {
        binding.viewPager.apply {
            // Pages change only through onNextClicked; offscreenPageLimit 1 keeps the neighboring
            // page built.
            isUserInputEnabled = false
            offscreenPageLimit = 1
            setPageTransformer { page, position ->
                setPageAlpha(page, position)
            }
        }

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) =
                GuidePageFragment.newInstance(pages[position].first,
                    pages[position].second).also { pageFragments[position] = it }
        }

        // *******************  按钮出现逻辑 *********************
        requestNextButton()
    }
    private fun setPageAlpha(page: View, position: Float) {
        // Fades a page by its distance from the center; for example, a page at offset 0.25 gets
        // alpha 0.75, and one fully off-screen gets 0.
        page.alpha = 1 - abs(position)
    }
    private fun requestNextButton() {
        binding.btnNextContainer.visibility = View.GONE
        // The delayed show is posted on the container view, so it runs on the main thread about
        // 5000 ms after setup.
        binding.btnNextContainer.postDelayed({ showNextButton() }, 5000)
        binding.btnNextContainer.setThrottledClickListener { onNextClicked() }
    }
    private fun showNextButton() {
        binding.btnNextContainer.visibility = View.VISIBLE
    }

    private fun onNextClicked() {
        val current = binding.viewPager.currentItem
        // With one page, pages.size - 1 is 0 and current is 0, so the first press ends the guide.
        if (current < pages.size - 1) {
            goToNextPage()
        } else {
            PreferenceStore.putBoolean("guide_showed", true)
            openHomeAndFinish()
        }
    }
    private fun goToNextPage() {
        val cur = binding.viewPager.currentItem
        if (cur < pages.size - 1) binding.viewPager.setCurrentItem(cur + 1, true)
    }

    private fun openHomeAndFinish() {
        startHomeActivity { addHomeFlags(this) }
        finish()
    }

    private fun addHomeFlags(intent: android.content.Intent) {
        // Together these flags clear the existing task and start home as its new root, so back
        // cannot return to the guide.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
