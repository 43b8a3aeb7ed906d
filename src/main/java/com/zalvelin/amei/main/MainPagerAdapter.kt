/*
 * Supplies the four pages of a ViewPager2 as fragments in a fixed order: the video tabs page, two
 * host pages built through their newInstance factories, and a final page.
 */
package com.zalvelin.amei.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalvelin.amei.fragments.home.NavInitiationHostFragment
import com.zalvelin.amei.fragments.home.NavMineFragment
import com.zalvelin.amei.fragments.home.NavStudyHostFragment
import com.zalvelin.amei.fragments.home.VideoTabsFragment

class MainPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment = when (position) {

        0 -> VideoTabsFragment()
        1 -> NavStudyHostFragment.newInstance()
        2 -> NavInitiationHostFragment.newInstance()
        3 -> NavMineFragment()

        else -> throw IllegalArgumentException("Invalid position")
    }

    /**
     * Must match the branches in createFragment, whose else branch throws for any other position.
     */
    override fun getItemCount(): Int = 4
}
