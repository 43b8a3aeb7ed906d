/*
 * Lists every aggregation name in a flow layout, in the order readAllAggregationsFromSort returns
 * them, and opens AggregationWordsHostActivity for the tapped name. The query, filling the layout
 * and setting the click listener all happen in one lifecycle coroutine started from initData.
 */
package com.zalvelin.amei.study.aggregation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.base.BaseLazyFragment
import app.binding.AggregationSelectBinding
import com.zalvelin.database.book.basic.BookDB
import kotlinx.coroutines.launch

class AggregationSelectFragment : BaseLazyFragment<AggregationSelectBinding>() {

    /**
     * Holds the names passed to the flow layout; it is refilled in place on each load.
     */
    private val items = mutableListOf<String>()

    companion object {
        fun newInstance(): AggregationSelectFragment {
            return AggregationSelectFragment()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun initData() {
        super.initData()
        lifecycleScope.launch {
            val db = BookDB.getInstance(requireContext().applicationContext)
            // 查询所有词
            val aggregations = db.aggregationsDao.readAllAggregationsFromSort()
            items.clear()
            items.addAll(aggregations)
            binding.flowLayout.setItems(items)
            // The listener looks names up in aggregations by position; items has the same contents
            // in the same order, so the positions line up.
            binding.flowLayout.setOnItemClickListener { position, item ->
                AggregationWordsHostActivity.start(requireContext(), aggregations[position])
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AggregationSelectBinding {
        return AggregationSelectBinding.inflate(inflater, container, false)
    }
}
