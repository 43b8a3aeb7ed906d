/*
 * Shows the saved words and knowledge points of the video playing in the hosting
 * MVideoPlayerActivity, limited to that activity's current play time range, as one list. queryData
 * reads both tables, merges the rows into items, sorts them by createTime and refreshes the
 * adapter. It runs on start, on each emission of the shared view model's three flows, and through
 * reloadData. Tapping a row pauses playback and opens WordDetailsHostActivity. Deleting a row
 * removes it from its table and from the list, then updates the activity's word count and the
 * affected sentence.
 */
package com.zalvelin.details.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.details.binding.DetailsFragmentCalvoRixBinding
import app.details.binding.IncludeWordClickTipsBinding
import app.image2.loadWith
import app.prefs.PreferenceStore
import app.video.KnowledgeWordAdapter
import app.video.ListItem
import com.zalvelin.database.AppDataBase
import com.zalvelin.details.MVideoPlayerActivity
import com.zalvelin.details.R
import com.zalvelin.details.viewmodel.PlayDetailsShareViewModel
import com.zalvelin.details.word_details.WordDetailsHostActivity
import compare.Comparisons
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CalvoRixFragment : BaseFragment<DetailsFragmentCalvoRixBinding>() {

    companion object {
        fun newInstance(): CalvoRixFragment {
            return CalvoRixFragment()
        }
    }

    private lateinit var adapter: KnowledgeWordAdapter
    /**
     * The list that the adapter reads: queryData fills it, and the click and delete handlers index
     * into it.
     */
    private val items = mutableListOf<ListItem>()
    /**
     * Holds the running query so that a newer query can cancel it before it writes into items.
     */
    private var queryJob: Job? = null

    /**
     * The view model is scoped to the activity, so this fragment shares one instance with the
     * activity's other users.
     */
    private val viewModel: PlayDetailsShareViewModel by lazy {
        requireActivity().application.let { application ->
            val factory = ViewModelProvider.AndroidViewModelFactory(application)
            ViewModelProvider(requireActivity(), factory)[PlayDetailsShareViewModel::class.java]
        }
    }

    private var currentIndex = -1;

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DetailsFragmentCalvoRixBinding {
        return DetailsFragmentCalvoRixBinding.inflate(inflater, container, false)
    }

    /**
     * The adapter is kept in a lateinit field, so queryData and onItemDelete throw if they run
     * before this method.
     */
    override fun initView(view: View) {
        val adapter = KnowledgeWordAdapter(items)
        adapter.onItemClick = { item ->
            onItemClick(item)
        }
        adapter.onDeleteListener = { item, position ->
            onItemDelete(item, position)
        }
        this.adapter = adapter
        binding.recyclerView.adapter = this.adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * The flows are collected in the fragment's lifecycleScope, and every emission starts a full
     * reload through queryData.
     */
    override fun initData() {
        requireShareViewModel().rangeChanges.onEach {
            queryData()
        }.launchIn(lifecycleScope)

        requireShareViewModel().wordClicks.onEach {
            queryData()
        }.launchIn(lifecycleScope)

        requireShareViewModel().reloadWordList.onEach {
            queryData()
        }.launchIn(lifecycleScope)


        queryData()
    }


    fun reloadData() {
        queryData()
    }

    private fun onItemClick(item: ListItem) {
        // indexOf returns -1 if the item is no longer in the list; that value is passed on as the
        // position.
        val index = items.indexOf(item)
        val activity = requirePlayerActivity()
        activity.pausePlayback(false)
        val subList = activity.offsetSubtitleList
        activity.hideControls()
        WordDetailsHostActivity.start(
            context = requireContext(),
            playerItem = activity.playerItem,
            word = items,
            points = activity.subtitlesFromParser,
            subTitles = subList,
            position = index
        )
    }

    /**
     * The position comes from the adapter, so it must still match items when the coroutine resumes
     * after the database delete.
     */
    private fun onItemDelete(item: ListItem, position: Int) {
        when (item) {
            is ListItem.KnowledgePointItem -> {
                val pointItem = item.item
                lifecycleScope.launch {
                    val videoKnowledgePointsTableDao =
                        AppDataBase.getInstance(requireContext()).getVideoKnowledgePointsTableDao()
                    videoKnowledgePointsTableDao.delete(pointItem)
                    // The row is removed from the list only after the delete call returns.
                    items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    updateEmptyViewState()
                    // After the row is gone, the activity updates the tab's word count and the
                    // view model updates the sentence at the item's subIndex.
                    requirePlayerActivity().suspendUpdateTabWordsCount()
                    requireShareViewModel().updateSentence(pointItem.subIndex)
                }
            }

            is ListItem.WordItem -> {
                val wordItem = item.item
                lifecycleScope.launch {
                    val calvoRixTableDao = AppDataBase.getInstance(requireContext()).getCalvoRixTableDao()
                    calvoRixTableDao.delete(wordItem)
                    items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    updateEmptyViewState()
                    requirePlayerActivity().suspendUpdateTabWordsCount()
                    requireShareViewModel().updateSentence(wordItem.subIndex)
                }
            }
        }
    }

    private fun requirePlayerActivity(): MVideoPlayerActivity {
        return requireActivity() as MVideoPlayerActivity
    }

    private fun requireShareViewModel(): PlayDetailsShareViewModel {
        return viewModel
    }

    /**
     * Adds the tip overlay at most once: it returns early once the preference flag is set, or
     * while an overlay is already attached.
     */
    fun showClickTipsView() {
        val preferenceProvider = PreferenceStore
        val stateKey = "word_list_word_click_tips_showed"
        val alreadyShow = preferenceProvider.getBoolean(stateKey, false)
        if (alreadyShow) {
            return
        }

        // queryData calls this after every non-empty load, so this check keeps repeated loads from
        // stacking overlays.
        if (binding.root.findViewById<View>(R.id.word_click_tips_container) !== null) {
            return
        }

        val clickTips = IncludeWordClickTipsBinding.inflate(layoutInflater, binding.root, false)
        clickTips.root.id = R.id.word_click_tips_container
        clickTips.root.visibility = View.VISIBLE
        clickTips.root.setOnClickListener {
            dismissClickTips(stateKey, clickTips, it)
        }
        clickTips.ivClickTips.loadWith(R.drawable.tips_ts_bdc)
        binding.root.addView(clickTips.root)
    }

    private fun dismissClickTips(
        stateKey: String,
        clickTips: IncludeWordClickTipsBinding,
        it: View
    ) {
        // The flag is stored before the view is removed, so later loads skip the tip.
        PreferenceStore.putBoolean(stateKey, true)
        val parent = clickTips.root.parent as ViewGroup
        parent.removeView(clickTips.root)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun queryData() {
        val localOverflow = AppDataBase.getInstance(requireContext());
        // If two reloads arrive close together, the first is cancelled, and only the latest one
        // clears and refills items.
        queryJob?.cancel()
        queryJob = lifecycleScope.launch {
            val playerItem = requirePlayerActivity().playerItem
            val vId = playerItem.videoID
            val wordTableDao = localOverflow.getCalvoRixTableDao()
            val dictTableDao = localOverflow.getVideoKnowledgePointsTableDao()
            val start = requirePlayerActivity().playStartTime
            val end = requirePlayerActivity().playEndTime
            val wordsList =
                wordTableDao.getWordsByVideoIdAndVideoTimeRange(vId, start, end)
            // 时间范围在第一次查询后重新读取
            val dictList =
                dictTableDao.getByVideoIdAndVideoTimeRange(
                    vId,
                    requirePlayerActivity().playStartTime,
                    requirePlayerActivity().playEndTime
                )
            // Clearing happens after both queries finish, so the old rows stay on screen while the
            // data loads.
            items.clear()
            items.addAll(wordsList.map {
                ListItem.WordItem(it)
            })
            items.addAll(dictList.map {
                ListItem.KnowledgePointItem(it)
            })
            // 按照时间戳从后往前排序
            if (items.size > 1) {
                // Only WordItem and KnowledgePointItem are ever added to items, so the else
                // branches below are not reached for this list.
                items.sortWith { u, r ->
                    val rStamp = when (r) {
                        is ListItem.KnowledgePointItem -> {
                            r.item.createTime
                        }

                        is ListItem.WordItem -> {
                            r.item.createTime
                        }

                        else -> {
                            0L
                        }
                    }
                    val uStamp = when (u) {
                        is ListItem.KnowledgePointItem -> {
                            u.item.createTime
                        }

                        is ListItem.WordItem -> {
                            u.item.createTime
                        }

                        else -> {
                            0L
                        }
                    }
                    // The comparator takes its parameters as (u, r) but passes (rStamp, uStamp),
                    // which reverses the order of the comparison.
                    Comparisons.compareNullsFirst(rStamp, uStamp)
                }
            }

            adapter.notifyDataSetChanged()
            updateEmptyViewState()
            // The tip is shown only when there is at least one row to tap.
            if (items.isNotEmpty()) {
                showClickTipsView()
            }
        }
    }

    /**
     * The empty layout is shown when items is empty and hidden otherwise; both reloads and deletes
     * call this.
     */
    fun updateEmptyViewState() {
        if (items.isEmpty()) {
            binding.emptyLayout.visibility = View.VISIBLE
        } else {
            binding.emptyLayout.visibility = View.GONE
        }
    }
}
