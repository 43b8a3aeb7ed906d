/*
 * Hosts a two-page video screen: a ViewPager2 with its tab strip, a floating promo image and an
 * import button. Logged-out users are held on page 0, because swipes are disabled and a touch
 * listener on the second tab opens login instead. The selected page is saved to the MMKV store and
 * restored on the next setup. The floating image steps through a status counter kept in
 * PreferenceStore and rebuilds itself after every click. The second tab carries a badge that stays
 * until that page is first selected.
 */
package com.zalvelin.amei.fragments.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.mmkv.MMKV
import com.zalvelin.amei.R
import com.zalvelin.amei.invideo.InVideoFragment
import com.zalvelin.amei.minevideo.MineVideoFragment
import com.zalvelin.amei.vimport.ImportVideoActivity
import com.zalvelin.common.autoservice.api.ILoginAction
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.utilsmodule.mmkv.MMKVOwner
import app.base.BaseFragment
import app.binding.NavVideoFragmentBinding
import app.image2.setLoadingAnimation
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import app.ui.setThrottledClickListener
import app.user.UserSession

class VideoTabsFragment : BaseFragment<NavVideoFragmentBinding>(), MMKVOwner {
    /**
     * Resolved on first use, which happens only when a logged-out user lifts a finger on the
     * second tab.
     */
    private val loginAction: ILoginAction by lazy { createLoginAction() }
    /**
     * Looked up eagerly when the fragment object is constructed; the cast throws at that point if
     * the loaded object is not an IWebViewService.
     */
    private val webService = ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NavVideoFragmentBinding {
        return NavVideoFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        // setupViewPager must run first, because setupMineTabTouch reads the tab at index 1, and
        // that tab exists only after the mediator has attached.
        setupViewPager()
        setupMineTabTouch()
        setupFloatBanner()
        binding.ivImportVideo.setOnClickListener {
            openImportVideo(it)
        }
    }

    override fun initData() {
    }

    private fun setupViewPager() {
        val viewPager = binding.viewPager2
        // Swiping is allowed only when logged in, so a logged-out user cannot reach the second
        // page by gesture.
        viewPager.isUserInputEnabled = UserSession.isLoggedIn()
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; turning off
        // that view's overscroll removes the edge glow.
        val child = viewPager.children.firstOrNull()
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }
        viewPager.adapter = VideoPagerAdapter(this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the second page marks its badge as seen for good and hides it now;
                // every selection is also saved and recolors the tabs.
                if (position == 1) {
                    kv.encode("mine_red_point_is_showed", true)
                    showMineBadge(false)
                }
                savePosition(position)
                updateTabColors(position)
            }
        })
        // Builds each tab's custom view; positions other than 0 and 1 throw, matching the
        // adapter's two pages.
        TabLayoutMediator(binding.tabLayout, viewPager){tab, i ->
            val customView = LayoutInflater.from(requireContext())
                .inflate(R.layout.tab_with_badge, null)
            val tvText = customView.findViewById<TextView>(R.id.tab_text)
            val badge = customView.findViewById<View>(R.id.tab_badge)
            tvText.text = when (i) {
                0 -> "外语秘笈"
                1 -> "我的视频"
                else -> throw IllegalArgumentException("Invalid position: $i")
            }
            // 动态显示红点（仅“我的视频”）
            if (i == 1) {
                // The badge shows until onPageSelected writes the flag as true; for example, with
                // no stored flag the decode gives false and the badge is visible.
                val shouldShow = !kv.decodeBool("mine_red_point_is_showed", false)
                badge.visibility = if (shouldShow) View.VISIBLE else View.GONE
            } else {
                badge.visibility = View.GONE
            }

            tab.customView = customView
        }.attach()
        // Jumps without animation; for a logged-out user getSavedPosition returns 0.
        viewPager.setCurrentItem(getSavedPosition(), false)
        // Colors are applied again on the next main-thread turn, after the attach and the jump
        // above have been processed.
        viewPager.post {
            applySavedPosition()
        }
    }

    private fun applySavedPosition() {
        updateTabColors(getSavedPosition())
    }
    private fun createLoginAction(): ILoginAction {
        return ServiceLoaderUtils.loadService(ILoginAction::class.java) as ILoginAction
    }
    private fun setupFloatBanner() {
        // Status drives the banner: 0 and 2 show an image with the close control disabled, 1 and 3
        // show a close variant with it enabled, and anything above 3 hides the banner.
        val bannerStatus = PreferenceStore.getInt("nav_video_danci_float_img_status", 0)
        binding.includeFloat.root.visibility = when {
            bannerStatus <= 3 -> View.VISIBLE
            else              -> View.GONE
        }
        with(binding.includeFloat) {
            if (root.visibility == View.VISIBLE) {
                // Close is enabled only for status 1 or 3, and onFloatOtherClicked also acts only
                // on those two values.
                viewCloseFloat.isEnabled = when {
                    bannerStatus in arrayOf(1, 3) -> true
                    else                            -> false
                }
                // Values below 0 are still visible and fall to the else branch, so they show the
                // same image as status 0.
                val shouldShow = when (bannerStatus) {
                    0           -> R.drawable.meiju
                    1           -> R.drawable.meiju_close
                    2           -> R.drawable.mdjt
                    3           -> R.drawable.mdjt_close
                    else        -> R.drawable.meiju
                }
                ivFloat.setLoadingAnimation(shouldShow)
                // These listeners capture the status read above; every click rebuilds the banner
                // through setupFloatBanner, which replaces them with listeners holding the new
                // status.
                ivFloat.setThrottledClickListener {
                    onFloatClicked(bannerStatus, "nav_video_danci_float_img_status", ivFloat)
                }
                viewCloseFloat.setOnClickListener {
                    onFloatOtherClicked(bannerStatus, "nav_video_danci_float_img_status")
                }
            }
        }

    }

    /**
     * 关闭按钮点击
     */
    private fun onFloatOtherClicked(bannerStatus: Int, status: String) {
        // Closing advances 1 to 2 and 3 to 4; at 4 the rebuild hides the banner, so the full path
        // from first show is 0, 1, 2, 3, 4.
        when (bannerStatus) {
            1 -> {
                PreferenceStore.putInt(status, 2)
                setupFloatBanner()
            }
            3 -> {
                PreferenceStore.putInt(status, 4)
                setupFloatBanner()
            }
        }
    }

    private fun onFloatClicked(bannerStatus: Int, status: String, it: AppCompatImageView) {
        var url = "https://cdn.lesson-help.example/help/other/drama-guide.html"
        // Clicking the image moves status 0 to 1 and 2 to 3, while 1 and 3 stay as they are;
        // statuses 0 and 1 open the first page, and 2 and 3 the second.
        when (bannerStatus) {
            0, 1 -> {
                if (bannerStatus == 0) {
                    PreferenceStore.putInt(status, 1)
                }
            }

            2, 3 -> {
                if (bannerStatus == 2) {
                    PreferenceStore.putInt(status, 3)
                }
                url = "https://weixin.qq.com/sph/ExampleChannel"
            }
        }
        // The banner is rebuilt right after the web page is launched, so it already shows the new
        // status when the user comes back.
        webService.startWebViewActivity(requireContext(), true, url, "")
        setupFloatBanner()
    }

    private fun launchLoginOnTouch(event: MotionEvent): Boolean {
        // Login opens only when the finger lifts, yet every event is consumed, so the tab never
        // receives the touch and cannot be selected.
        if (event.action == MotionEvent.ACTION_UP) {
            loginAction.launch(requireContext())
        }
        return true
    }
    private fun openImportVideo(view: View) {
        ImportVideoActivity.start(requireActivity())
    }
    fun showMineBadge(visible: Boolean) {
        // Index 1 is the second tab; if no tab or custom view is there, the null-safe calls make
        // this do nothing.
        val mineTab = binding.tabLayout.getTabAt(1)
        val badgeView = mineTab?.customView?.findViewById<View>(R.id.tab_badge)
        badgeView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    class VideoPagerAdapter(fragment: VideoTabsFragment) : FragmentStateAdapter(fragment) {
        /**
         * Two pages; the tab titles in setupViewPager must stay in the same order.
         */
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> InVideoFragment()
                1 -> MineVideoFragment()
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
        }
    }

    fun savePosition(position: Int) {
        kv.encode("nav_video_current_position", position)
    }
    fun updateTabColors(selectedPosition: Int) {
        // The selected tab's title turns white and all others gray; tabs without the custom text
        // view are skipped.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            // 从自定义视图中获取 TextView
            val tabView = tab?.customView?.findViewById<TextView>(R.id.tab_text)
            tabView?.setTextColor(
                if (i == selectedPosition) Color.WHITE
                else Color.parseColor("#B3B3B3")
            )
        }
    }
    fun setupMineTabTouch() {
        // The listener is installed only when the user is logged out at the time this view is set
        // up.
        if (!UserSession.isLoggedIn()) {
            val mineTab = binding.tabLayout.getTabAt(1)
            mineTab?.view?.setOnTouchListener { _, event ->
                launchLoginOnTouch(event)
            }
        }
    }
    fun getSavedPosition(): Int {
        // Logged-out users always start on page 0 whatever is stored; a logged-in user with
        // nothing stored also gets 0.
        return if (UserSession.isLoggedIn()) {
            kv.decodeInt("nav_video_current_position", 0)
        }else{
            0
        }
    }

    /**
     * Resolves to MMKVOwner's store, which holds the saved page and the badge flag; the banner
     * status lives in PreferenceStore instead.
     */
    override val kv: MMKV
        get() = super<MMKVOwner>.kv

}
