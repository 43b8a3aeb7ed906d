/*
 * Shows aggregation names that match a keyword as a two-column grid of cover images and names,
 * with an empty-state view when nothing matches. initData reads the "search_key" argument and
 * calls search. search cancels any query still running, queries the aggregations DAO in a
 * lifecycle coroutine, refills the results list that ResultAdapter shares, and toggles llEmpty.
 * onItemClick is handed to the adapter in initView, so it must be assigned before then.
 */
package com.zalvelin.amei.study.aggregation

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.AggregationItemBinding
import app.binding.AggregationSearchBinding
import app.image2.loadWith
import app.ui.getLayoutInflater
import com.zalvelin.amei.R
import com.zalvelin.amei.videoCoverUrl
import com.zalvelin.database.book.basic.BookDB
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AggregationSearchFragment : BaseFragment<AggregationSearchBinding>() {

    /**
     * Keeps the latest query so that a new search can cancel it before starting its own.
     */
    var searchJob: Job? = null
    private var keyword: String = "" // 搜索关键词
    private val results = mutableListOf<String>() // 搜索结果
    /**
     * Read only in initView; a later assignment does not reach the adapter.
     */
    var onItemClick: (String) -> Unit = { } // 点击回调，传递名称

    companion object {
        fun newInstance(key: String): AggregationSearchFragment {
            val fragment = AggregationSearchFragment()
            val args = Bundle()
            args.putString("search_key", key)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View) {
        binding.root.isClickable = true
        // Two columns per row.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(),2)
        binding.recyclerView.setBackgroundColor(Color.parseColor("#F8F8F8")) // 设置 RecyclerView 背景色
        // The adapter holds a reference to results, so search's in-place refill plus notify is
        // enough to update it.
        binding.recyclerView.adapter = ResultAdapter(results).apply {
            onItemClick = this@AggregationSearchFragment.onItemClick
        }
    }

    override fun initData() {
        keyword = arguments?.getString("search_key", "") ?: ""
        search(keyword) // 初始化时执行搜索
    }

    /** 执行搜索 */
    fun search(key: String) {
        val aggregationsDao =
            BookDB.getInstance(requireContext().applicationContext).aggregationsDao
        searchJob?.cancel()
        // The coroutine uses binding, so it depends on the view still existing when the query
        // returns.
        searchJob = lifecycleScope.launch {
            val data = aggregationsDao.queryAggregationsByName(key)
            results.clear()
            // A null from the DAO counts as zero results, which shows the empty view.
            results.addAll(data ?: emptyList())
            binding.recyclerView.adapter?.notifyDataSetChanged()
            // The empty view is visible only when there are no results; otherwise it is hidden, so
            // a new non-empty search clears it.
            if (results.isEmpty()){
                binding.llEmpty.visibility = View.VISIBLE
            }else{
                binding.llEmpty.visibility = View.GONE
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AggregationSearchBinding {
        return AggregationSearchBinding.inflate(inflater, container, false)
    }

    class ResultAdapter(
        private val results: List<String>
    ) : RecyclerView.Adapter<ResultAdapter.ResultViewHolder>() {

        var onItemClick: (String) -> Unit = { } // 点击回调，传递名称

        class ResultViewHolder(val binding: AggregationItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(name: String, position: Int) {
                // The cover URL comes from the name through videoCoverUrl, with
                // aggregation_cover_default set as the placeholder.
                binding.ivCover.loadWith(name.videoCoverUrl()) {
                    placeholder(R.drawable.aggregation_cover_default)
                }
                binding.tvName.text = name

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
            return ResultViewHolder(AggregationItemBinding.inflate(parent.getLayoutInflater(),parent, false))
        }

        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            val word = results[position]
            holder.bind(word, position)
            // The listener is reset on every bind, so a recycled holder reports the word it now
            // shows.
            holder.binding.root.setOnClickListener {
                onItemClick(word)
            } // 点击时触发回调
        }

        override fun getItemCount(): Int = results.size
    }
}
