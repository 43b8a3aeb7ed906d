/*
 * Serves a fixed, prebuilt list of fragments to ViewPager2. The page count is the list size, and
 * each position returns the fragment at that index.
 */
package app.video

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalvelin.details.MVideoPlayerActivity

class VideoPagerAdapter(activity: MVideoPlayerActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size
    override fun createFragment(position: Int): Fragment = fragments[position]
}
