package com.zalvelin.amei.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
// INTERIM(issue 12, until issue 11 lands): import com.zalvelin.amei.fragments.home.NavInitiationHostFragment
import com.zalvelin.amei.fragments.home.NavMineFragment
// INTERIM(issue 12, until issue 11 lands): import com.zalvelin.amei.fragments.home.NavStudyHostFragment
import com.zalvelin.amei.fragments.home.VideoTabsFragment

/**
 * Hosts the four main tabs in a ViewPager2, one fragment per page.
 */
class MainPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment = when (position) {

        0 -> VideoTabsFragment()
        // INTERIM(issue 12, until issue 11 lands): 1 -> NavStudyHostFragment.newInstance()
        // INTERIM(issue 12, until issue 11 lands): 2 -> NavInitiationHostFragment.newInstance()
        1, 2 -> Fragment() // INTERIM(issue 12): an empty page until then
        3 -> NavMineFragment()

        else -> throw IllegalArgumentException("Invalid position")
    }

    /**
     * Must equal the number of `createFragment` branches; a larger count would reach the `else`
     * branch and throw.
     */
    override fun getItemCount(): Int = 4
}
