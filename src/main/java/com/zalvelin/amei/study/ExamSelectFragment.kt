/*
 * Shows a grid of exam word lists, each with its word count, plus a phrase card, and passes the
 * chosen list to the activity's shared view model. The first time the fragment becomes visible, it
 * counts the words for each exam type and builds ExamAdapter. It then restores the last choice
 * from PreferenceStore, or falls back to a default based on the user's identity. Clicking a card
 * saves the key, moves the highlight and loads that list's words. Calling reselectLast reloads the
 * stored key.
 */
package com.zalvelin.amei.study

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseLazyFragment
import app.binding.ExamSelectBinding
import app.binding.ExamSelectItemBinding
import app.prefs.PreferenceStore
import app.ui.getLayoutInflater
import app.user.UserSession
import com.zalvelin.amei.study.StudyWordSharedViewModel.DataType
import com.zalvelin.amei.study.phrase.PhrasesHostActivity
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.table.ReadableWordTable.ResType
import kotlinx.coroutines.launch

class ExamSelectFragment : BaseLazyFragment<ExamSelectBinding>() {

    companion object {
        fun newInstance(): ExamSelectFragment = ExamSelectFragment()
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and see
     * the data loaded by selectType.
     */
    private val viewModel: StudyWordSharedViewModel by activityViewModels()

    /**
     * Assigned only inside the first-visible coroutine in onVisible, so any access before that
     * throws an uninitialized-property exception.
     */
    private lateinit var adapter: ExamAdapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ExamSelectBinding {
        return ExamSelectBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        super.initView(view)

        // The phrase count is read off the main flow, so the card shows its layout default until
        // the query returns.
        lifecycleScope.launch {
            val word = BookDB.getInstance(requireContext()).phraseWordDao.getCount()
            binding.includePhrase.count.text = word.toString()
        }

        binding.includePhrase.text.text="动词短语 必学必会\uD83D\uDD25"
        binding.includePhrase.ivSelected.isVisible = false
        binding.includePhrase.root.setOnClickListener {
            PhrasesHostActivity.launch(requireContext())
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)

        // Counting and adapter setup happen once; later visibility changes keep the existing grid.
        if (isFirstVisible) {
            lifecycleScope.launch {
                // 统计各考试类型的单词数
                val examDao = com.zalvelin.database.book.exam.ExamBookDB.getInstance(requireContext())
                val education =
                    examDao.countByExamType(ResType.EXAM_XIAO_XUE.examType)
                val middle =
                    examDao.countByExamType(ResType.EXAM_CHU_ZHONG.examType)
                val high =
                    examDao.countByExamType(ResType.EXAM_GAO_ZHONG.examType)
                val four =
                    examDao.countByExamType(ResType.EXAM_SI_JI.examType)
                val six =
                    examDao.countByExamType(ResType.EXAM_LIU_JI.examType)
                val vise =
                    examDao.countByExamType(ResType.EXAM_YA_SI.examType)
                val tofel =
                    examDao.countByExamType(ResType.EXAM_TUO_FU.examType)

                // The list order sets the grid order. Each label is also the key saved to
                // preferences and passed to ResType.fromName, so renaming a label changes both.
                val items = listOf(
                    "小学" to education,
                    "初中" to middle,
                    "高中" to high,
                    "四级" to four,
                    "六级&考研" to six,
                    "雅思" to vise,
                    "托福" to tofel
                )

                adapter = ExamAdapter(items)

                // 根据用户身份设置默认选中项：优先读 PreferenceStore 缓存，降级用身份映射
                val defaultKey = when (UserSession.instance.getIdentity()) {
                    0 -> "初中"
                    1 -> "高中"
                    else -> "小学"
                }
                // A saved value always wins; defaultKey applies only when nothing has been saved
                // yet. Restoring only sets the highlight and does not call selectType.
                val lastSelected = PreferenceStore.instance
                    .getString("exam_last_selected", defaultKey)
                adapter.selectedKey = lastSelected

                // Saving first means a reselectLast call from inside selectType already sees the
                // new key. notifyDataSetChanged rebinds every card, so the old highlight is
                // cleared.
                adapter.onItemClick = { key ->
                    PreferenceStore.instance.putString("exam_last_selected", key)
                    adapter.selectedKey = key
                    adapter.notifyDataSetChanged()
                    selectType(key)
                }

                binding.recyclerView.apply {
                    // With four columns and ExamSpanSizeLookup, the seven items fill two rows: 小学,
                    // 初中, 高中 and 四级 take 1+1+1+1 columns, and 六级&考研, 雅思 and 托福 take 2+1+1.
                    val manager = GridLayoutManager(requireContext(), 4).apply {
                        spanSizeLookup = ExamSpanSizeLookup(items)
                    }
                    layoutManager = manager
                    adapter = this@ExamSelectFragment.adapter
                }
            }
        }
    }



    private fun selectType(name: String) {
        val resType = ResType.fromName(name)
        viewModel.loadData(DataType.ExamWords(resType))
    }

    /**
     * 按当前 adapter.selectedKey 重新加载一次。
     */
    fun reselectLast() {
        // Requires the adapter to be built already. A blank key, such as a blank saved preference,
        // skips the reload.
        if (adapter.selectedKey.isNotBlank()) {
            selectType(adapter.selectedKey)
        }
    }

    class ExamAdapter(val items: List<Pair<String, Long>>) :
        RecyclerView.Adapter<ExamAdapter.ExamViewHolder>() {

        /** 当前被选中（高亮）的 item 标识名称 */
        var selectedKey: String = ""

        /** 卡片点击回调 */
        var onItemClick: (String) -> Unit = {}

        class ExamViewHolder(val binding: ExamSelectItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
            return ExamViewHolder(ExamSelectItemBinding.inflate(parent.getLayoutInflater(), parent, false))
        }

        override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
            val (key, count) = items[position]

            val binding = holder.binding

            // 高亮状态
            binding.root.isSelected = selectedKey == key
            // The same check drives both the root's selected state and the tick icon, so they stay
            // in step.
            binding.ivSelected.isVisible = selectedKey == key

            binding.text.text = key
            binding.count.text = count.toString()

            // The listener is replaced on every bind, so a recycled holder reports its current key
            // rather than the key from an earlier position.
            binding.root.setOnClickListener { onItemClick(key) }
        }

        override fun getItemCount(): Int = items.size
    }

}
