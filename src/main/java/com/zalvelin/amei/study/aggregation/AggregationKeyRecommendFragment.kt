/*
 * Shows a full-screen list of aggregation names that match a keyword, with every case-insensitive
 * match of the keyword in red. onCreateView builds the RecyclerView in code. onViewCreated then
 * reads the "search_key" argument and calls search. search queries the aggregations DAO in a
 * lifecycle coroutine and refills the results list, which KeyAdapter reads directly. search
 * touches adapter and recyclerView, so it can only run after onCreateView. Row taps go to
 * onItemClick, which is handed to the adapter once, when the view is created.
 */
package com.zalvelin.amei.study.aggregation

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.getLayoutInflater
import com.zalvelin.amei.R
import com.zalvelin.database.book.basic.BookDB
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AggregationKeyRecommendFragment : Fragment() {

    /**
     * The adapter holds this same list instance, so search must change it in place rather than
     * replace it.
     */
    private val results = mutableListOf<String>() // 推荐名称列表
    private lateinit var adapter: KeyAdapter
    private lateinit var recyclerView: RecyclerView
    private var keyword: String = "" // 初始关键词
    /**
     * onCreateView copies this into the adapter, so assigning it later does not change what rows
     * call.
     */
    var onItemClick: (String) -> Unit = { } // 用于推荐单词点击回调
    /**
     * Keeps the running query, so a new search can cancel it and an older query cannot overwrite
     * newer results.
     */
    var searchJob: Job? = null

    companion object {
        // 提供工厂方法用于创建 Fragment 实例
        fun newInstance(key: String): AggregationKeyRecommendFragment {
            val fragment = AggregationKeyRecommendFragment()
            val args = Bundle()
            // The key must match the one onViewCreated reads.
            args.putString("search_key", key)
            fragment.arguments = args
            return fragment
        }
    }

    /** 执行搜索 */
    fun search(key: String) {
        keyword = key
        // The adapter keeps its own copy of the keyword for highlighting, so both copies must be
        // updated.
        adapter.keyword = key // 更新关键词
        val aggregationsDao = BookDB.getInstance(requireContext().applicationContext).aggregationsDao
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            val data = aggregationsDao.queryAggregationsByName(key)
            results.clear()
            // A null from the DAO is treated as no results.
            results.addAll(data ?: emptyList())
            // Rebinding every row also re-runs highlight with the new adapter keyword.
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        recyclerView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setBackgroundColor(Color.parseColor("#F8F8F8")) // 设置 RecyclerView 背景色
            isClickable = true
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // On first creation keyword is still "" because onViewCreated sets it afterwards; the
        // search call there updates the adapter's copy.
        adapter = KeyAdapter(keyword, results).apply {
            onItemClick = this@AggregationKeyRecommendFragment.onItemClick
        }
        recyclerView.adapter = adapter

        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取传入参数
        keyword = arguments?.getString("search_key", "") ?: ""
        search(keyword) // 执行搜索
    }

    class KeyAdapter(
        var keyword: String,
        private val names: List<String>
    ) : RecyclerView.Adapter<KeyAdapter.KeyViewHolder>() {

        var onItemClick: (String) -> Unit = { }

        class KeyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
            val view = parent.getLayoutInflater().inflate(R.layout.item_aggregation_key, parent, false)
            return KeyViewHolder(view)
        }

        override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
            val name = names[position]
            val highlightedText = highlight(name, keyword)
            holder.textView.text = highlightedText
            // The lambda captures the name bound at this moment, so a recycled row reports its
            // current item.
            holder.itemView.setOnClickListener { onItemClick.invoke(name) }
        }

        override fun getItemCount(): Int = names.size

        /**
         * Matching runs on lowercased copies, but the spans go on the original text; for example,
         * text "AbcAB" with keyword "ab" matches at 0 and 3, giving red spans [0,2) and [3,5).
         */
        fun highlight(text: String, keyword: String): SpannableString {
            val spannable = SpannableString(text)
            // 空关键词无需高亮，否则会一直匹配同一位置
            if (keyword.isEmpty()) return spannable
            val color = Color.RED
            val lowerText = text.lowercase()
            val lowerKeyword = keyword.lowercase()
            var startIndex = 0
            while (true) {
                val index = lowerText.indexOf(lowerKeyword, startIndex)
                if (index == -1) break
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    index,
                    index + keyword.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Jumping past the whole match keeps the spans from overlapping; "aaa" with
                // keyword "aa" gets only one span, at 0.
                startIndex = index + keyword.length
            }
            return spannable
        }
    }
}
