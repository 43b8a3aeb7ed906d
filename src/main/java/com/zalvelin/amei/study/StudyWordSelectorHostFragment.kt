/*
 * Hosts a three-page pager whose pages change only through taps on the tab layout's children, and
 * shows two numbers: a learned count read from the study database and a word count observed from
 * the activity-scoped shared view model. The starting page comes from a stored preference whose
 * default depends on the user identity. Each page change, and each result code 1 from the
 * learned-words activity, asks the current page's fragment to refresh its selection, retrying
 * every 200 ms until that fragment can be found. The learned count is re-queried whenever the
 * fragment becomes visible or the activity's drawer reports EXPANDED.
 */
package com.zalvelin.amei.study

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseLazyFragment
import app.binding.WordSelectorHostBinding
import app.prefs.BarUtils
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.user.UserSession
import com.zalvelin.amei.study.aggregation.AggregationSelectFragment
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.view.drawer.DrawerLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import events.VideoEvent

class StudyWordSelectorHostFragment : BaseLazyFragment<WordSelectorHostBinding>() {

    /**
     * Registered in a field initializer because the result API requires registration before the
     * fragment is created; results are handled by handleActivityResult.
     */
    private val learnedWordsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleActivityResult(result)
        }

    private val items = ArrayList<Any>()

    /**
     * Set only when the hosting activity implements DrawerControl; cleared in onDestroyView after
     * the listener is unregistered, so no reference outlives the view.
     */
    private var drawerControl: DrawerLayout.DrawerControl? = null
    private val sharedViewModel by activityViewModels<StudyWordSharedViewModel>()


    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): WordSelectorHostBinding {
        return WordSelectorHostBinding.inflate(inflater, parent, false)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        // If the activity doesn't implement DrawerControl the cast yields null, and drawer
        // expansion then never refreshes the learned count.
        drawerControl = requireActivity() as? DrawerLayout.DrawerControl
        drawerControl?.registerDrawerStatusChange(drawerStatusListener)

        // Only the top padding changes, so the content starts below the status bar.
        binding.root.setPadding(
            binding.root.paddingLeft,
            BarUtils.getStatusBarHeight(requireContext()),
            binding.root.paddingRight,
            binding.root.paddingBottom,
        )

        // The listener sits on the count text's parent, so the whole surrounding container
        // responds to taps.
        binding.learnedCountText.parent.let { (it as View) }.setOnClickListener {
            onLearnedWordsClick(it)
        }

        binding.viewPager.adapter = PagerAdapter(this@StudyWordSelectorHostFragment)
        // With swiping disabled, pages change only through onTabClick or setCurrentItem.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.debug(position.toString())
                // Page 1 is never stored, so leaving on it restores whichever of 0 or 2 was saved
                // last.
                if (position == 0 || position == 2) {
                    PreferenceStore.putInt(KEY_SELECT_POSITION, position)
                }
                // Posting defers the reload past the current layout pass, giving the pager time to
                // attach the new page's fragment.
                binding.viewPager.post {
                    onReloadRequested()
                }
            }
        })
        // Tab child index is used directly as the pager position, so tab order must match the
        // positions in createFragment.
        binding.tabLayout.children.forEachIndexed { index, view ->
            view.setOnClickListener {
                onTabClick(index, view, it)
            }
        }
        // Identity 0 or 1 defaults to position 2; any other identity defaults to 0.
        val defPosition = when (UserSession.getIdentity()) {
            1, 0 -> 2
            else -> 0
        }
        val position = PreferenceStore.getInt(KEY_SELECT_POSITION, defPosition)
        binding.viewPager.setCurrentItem(position, false)
        binding.tabLayout.getChildAt(position).isSelected = true
    }

    override fun initData() {
        super.initData()
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        sharedViewModel.wordCount.observe(viewLifecycleOwner) {
            showLearnedCount(it)
        }
    }

    private fun showLearnedCount(value: Int) {
        binding.countText.text = "${value}"
    }

    override fun onDestroyView() {
        drawerControl?.unregisterDrawerStatusChange(drawerStatusListener)
        drawerControl = null
        super.onDestroyView()
    }

    override fun onVisible(isFirstVisit: Boolean) {
        super.onVisible(isFirstVisit)
        updateLearnedCount()
    }

    private fun updateLearnedCount() {
        // The count is queried inside lifecycleScope and then written to the view.
        lifecycleScope.launch {
            val dao = StudyDataBase.getDatabase(requireContext()).studyTableDao()
            val wordCount = dao.queryCount()
            binding.learnedCountText.text = "${wordCount}"
        }
    }

    private fun onDrawerExpanded() {
        updateLearnedCount()
    }

    private val drawerStatusListener = object : DrawerLayout.DrawerControl.StatusChange {
        override fun onChange(status: DrawerLayout.DrawerStatus) {
            if (status == DrawerLayout.DrawerStatus.EXPANDED) {
                onDrawerExpanded()
            }
        }
    }

    /**
     * Only tableView decides selection; every other tab child is deselected, leaving exactly one
     * selected.
     */
    private fun onTabClick(position: Int, tableView: View, view: View) {
        binding.viewPager.setCurrentItem(position, false)
        val children = binding.tabLayout.children
        children.forEach {
            if (it == tableView) {
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
    }

    private fun onLearnedWordsClick(view: View) {
        EventBus.getDefault().post(VideoEvent())
        val intent = Intent(requireContext(), LearnedWordsHostActivity::class.java)
        learnedWordsLauncher.launch(intent)
    }

    private fun handleActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            // Any result code other than 1 is ignored.
            1 -> {
                reloadData()
            }
        }
    }

    /**
     * Position 0 gets selectCurrentStage and position 2 gets reselectLast, while a fragment on
     * page 1 is only logged. A missing fragment reschedules itself through onReloadRequested every
     * 200 ms until one is found.
     */
    private fun reloadData() {
        val fragment = getCurrentFragment()
        if (fragment == null) {
            // The pager's fragment may not be attached yet; retry shortly.
            lifecycleScope.launch {
                delay(200)
                onReloadRequested()
            }
        } else {
            if (fragment is StudyWordSelectorFragment) {
                fragment.selectCurrentStage()
            }
            if (fragment is ExamSelectFragment) {
                fragment.reselectLast()
            }
            Logger.debug(fragment.toString())
        }
    }

    private fun onReloadRequested() {
        reloadData()
    }

    /**
     * Positions 0 to 2 map to three distinct fragments; the plain Fragment fallback is outside
     * getItemCount's range of 3.
     */
    class PagerAdapter(fragment: StudyWordSelectorHostFragment) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            if (position == 0) return StudyWordSelectorFragment.createFragment()
            if (position == 1) return AggregationSelectFragment.newInstance()
            if (position == 2) return ExamSelectFragment.newInstance()
            return Fragment()
        }

        override fun getItemCount(): Int {
            return 3
        }
    }

    /**
     * Returns null when the pager has no adapter or the current page's fragment hasn't been added
     * to the child manager yet.
     */
    private fun getCurrentFragment(): Fragment? {
        val pagerAdapter = binding.viewPager.adapter ?: return null
        val id = pagerAdapter.getItemId(binding.viewPager.currentItem)
        // FragmentStateAdapter tags its fragments as "f" + item id.
        return childFragmentManager.findFragmentByTag("f$id")
    }


    companion object {
        /**
         * Holds the last saved pager position, either 0 or 2.
         */
        private const val KEY_SELECT_POSITION = "StudyWordSelectorHostFragmentSelectPosition"
        fun newInstance(): StudyWordSelectorHostFragment {
            return StudyWordSelectorHostFragment()
        }
    }
}
