/*
 * Shows four stage tiles with counts above a two-column grid made of a phrase header and category
 * items. Stage and category selection live in an activity-scoped shared view model: clicks send
 * requests to it, and its observers redraw the tiles and the category list. Stage counts and
 * categories are read once, from BookDB inside lifecycleScope, when the fragment first becomes
 * visible. The drawer listener is registered in initView and unregistered in onDestroyView.
 */
package com.zalvelin.amei.study

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseLazyFragment
import app.binding.SelectedCountItemBinding
import app.binding.WordSelectorBinding
import com.zalvelin.amei.study.aggregation.GridSpan
import com.zalvelin.amei.study.phrase.PhrasesHostActivity
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.view.drawer.DrawerLayout
import kotlinx.coroutines.launch

class StudyWordSelectorFragment : BaseLazyFragment<WordSelectorBinding>() {

    companion object {
        fun createFragment() = StudyWordSelectorFragment()
    }

    private val viewModel: StudyWordSharedViewModel by activityViewModels()
    /**
     * The same list instance is passed to CategoryAdapter, so loadCounts can append to it and then
     * call notifyDataSetChanged.
     */
    private val categories = mutableListOf<String>()
    private lateinit var categoryAdapter: CategoryAdapter
    private val concatAdapter = ConcatAdapter()
    private var drawerControl: DrawerLayout.DrawerControl? = null
    private val drawerStatusListener = DrawerStatusListener()

    /** 清理资源 */
    override fun onDestroyView() {
        // Unregisters before dropping the reference so the activity no longer holds the listener
        // after the view is gone.
        drawerControl?.unregisterDrawerStatusChange(drawerStatusListener)
        drawerControl = null
        super.onDestroyView()
    }

    /** 首次可见时加载统计数据 */
    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        if (firstVisible) {
            loadCounts()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WordSelectorBinding = WordSelectorBinding.inflate(inflater, container, false)

    /** [抽屉状态监听器] */
    private class DrawerStatusListener: DrawerLayout.DrawerControl.StatusChange {
        override fun onChange(status: DrawerLayout.DrawerStatus) {
            when (status) {
                DrawerLayout.DrawerStatus.COLLAPSED -> {
                }
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        // Registers only when the host activity implements DrawerControl; otherwise drawerControl
        // stays null and no listener is added.
        drawerControl = requireActivity() as? DrawerLayout.DrawerControl
        drawerControl?.registerDrawerStatusChange(drawerStatusListener)

        binding.stage1.text.text = "基础"
        binding.stage2.text.text = "进阶"
        binding.stage3.text.text = "高阶"
        binding.stage4.text.text = "精选"

        val adapter = CategoryAdapter(categories)
        adapter.setOnItemClick { position ->
            onCategoryClicked(adapter, position)
        }
        this.categoryAdapter = adapter

        val phraseHeaderAdapter = PhraseHeaderAdapter()
        phraseHeaderAdapter.setOnHeaderClick {
            openPhrases()
        }
        concatAdapter.addAdapter(phraseHeaderAdapter)
        concatAdapter.addAdapter(categoryAdapter)
        binding.recyclerView.adapter = concatAdapter

        // Two columns: an adapter that implements GridSpan decides its item width, and any other
        // item takes one column. If gridSpan returns 2, that item fills a whole row.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val pair = concatAdapter.getWrappedAdapterAndPosition(position)
                val adapter = pair.first
                return if (adapter is GridSpan) {
                    (adapter as GridSpan).gridSpan()
                } else {
                    1
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager

        // The list index 0 to 3 matches stage1 to stage4 and is the stage index sent to the view
        // model.
        getStageViews().forEachIndexed { index, view ->
            view.root.setOnClickListener {
                onStageClicked(index, it)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed even if
        // the fragment instance lives on.
        viewModel.stageIndex.observe(viewLifecycleOwner) { index ->
            onStageChanged(index)
        }
        viewModel.selectedCategories.observe(viewLifecycleOwner) { categories ->
            onCategoriesLoaded(categories)
        }
    }

    /** 获取阶段视图列表 */
    fun getStageViews(): List<SelectedCountItemBinding> {
        return listOf(
            binding.stage1,
            binding.stage2,
            binding.stage3,
            binding.stage4
        )
    }

    /** 阶段变化回调 */
    private fun onStageChanged(index: Int) {
        updateStageSelection(index)
    }

    /** [分类数据加载回调] */
    private fun onCategoriesLoaded(categories: List<String>) {
        categoryAdapter.setCategories(categories)
    }

    /** [分类点击回调] */
    private fun onCategoryClicked(adapter: CategoryAdapter, position: Int) {
        // A missing stage value counts as 0. Categories toggle only for stage indices below 3,
        // which includes -1 for no stage. Index 3 (the selected-words tile) ignores category
        // clicks.
        val stageIdx = viewModel.stageIndex.value ?: 0
        if (stageIdx < 3) {
            val category = adapter.items[position]
            if (viewModel.isCategorySelected(category)) {
                viewModel.unselectCategory(category)
            } else {
                viewModel.selectCategory(category)
            }
        }
    }

    /** 打开短语学习页 */
    private fun openPhrases() {
        PhrasesHostActivity.launch(requireContext())
    }

    /** 阶段点击回调 */
    private fun onStageClicked(index: Int, view: View) {
        val currentIdx = viewModel.stageIndex.value
        // Tapping the stage that is already selected sends -1 and clears the selection. If stage 2
        // is current, tapping 2 sends -1, while tapping 1 sends 1. A null current value always
        // sends the tapped index.
        val newIndex = if (currentIdx == index) -1 else index
        viewModel.loadData(StudyWordSharedViewModel.DataType.UnlearnedWords(newIndex))
    }

    /**
     * 选中当前阶段
     */
    fun selectCurrentStage() {
        // Reloads unlearned words for the stage index the view model reports.
        val index = viewModel.getSelectedStage()
        viewModel.loadData(StudyWordSharedViewModel.DataType.UnlearnedWords(index))
    }

    /**
     * 更新阶段选择状态
     * @param index 选中的阶段索引，-1表示未选中
     */
    fun updateStageSelection(index: Int) {
        val views = getStageViews()
        // getOrNull turns -1, or any index outside 0 to 3, into null, so every tile ends up
        // deselected.
        val selectedView = views.getOrNull(index)

        views.forEach { smallStageView ->
            val isSelected = smallStageView == selectedView

            smallStageView.root.isSelected = isSelected
            smallStageView.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    /**
     * 加载数据统计
     */
    fun loadCounts() {
        // The database reads run in lifecycleScope, and their results are written to the views
        // afterwards.
        lifecycleScope.launch {
            val bookDB = BookDB.getInstance(requireContext())
            val counts = bookDB.bookWordDao.getStageCount()
            val count = bookDB.bookWordDao.countSelectedWords()
            binding.stage1.count.text = counts.first.toString()
            binding.stage2.count.text = counts.second.toString()
            binding.stage3.count.text = counts.third.toString()
            // The fourth tile shows the count of selected words rather than a fourth stage count.
            binding.stage4.count.text = count.toString()
            val pair = BookDB.getInstance(requireContext()).bookWordDao.readAllCategory()
            // Each stored category string is cut at the first comma and only its first part is
            // kept, and toSet removes duplicates within one load. For example, "A,B" and "A,C"
            // both become "A".
            val categories = pair.map { it.split(",").first() }.toSet()
            this@StudyWordSelectorFragment.getCategories().addAll(categories)
            categoryAdapter.notifyDataSetChanged()
        }
    }

    /** 获取分类列表 */
    fun getCategories(): MutableList<String> = categories

}
