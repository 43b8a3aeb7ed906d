/*
 * A RecyclerView adapter like `PriceAdapter`, but it uses a different item layout and shows the
 * top badge only when `isBestValue` equals 1. A single selected row is tracked in
 * `selectedPosition` and shown through the root view's selected state. Taps update it, rebind
 * every row and pass the new position to the listener.
 */
package com.zalvelin.pay2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvelin.http.bean.PayPageConfBean
import nc.VipItemVipPrice2Binding

class PriceBadgeAdapter(
    private val priceList: List<PayPageConfBean.PriceInfo>
) : RecyclerView.Adapter<PriceBadgeAdapter.BadgePriceViewHolder>() {

    /**
     * Defaults to the first row, so position 0 appears selected before any tap.
     */
    var selectedPosition = 0
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgePriceViewHolder {
        val binding = VipItemVipPrice2Binding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BadgePriceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BadgePriceViewHolder, position: Int) {
        val item = priceList[position]
        holder.binding.root.isSelected = position == selectedPosition
        holder.binding.tvTitle.text = item.title
        holder.binding.tvPrice.text = item.currentPrice
        holder.binding.tvDesc.text = item.describe

        // Only the exact value 1 shows the badge; 0 or any other value hides it.
        holder.binding.ivTopIcon.visibility = if (item.isBestValue == 1) View.VISIBLE else View.GONE

        holder.binding.root.setOnClickListener {
            // The adapter position is taken when the tap happens, so it tracks moved items; it may
            // be -1 if the layout has not yet caught up.
            selectedPosition = holder.bindingAdapterPosition
            // Rebinding every row moves the highlight off the old selection; a targeted notify
            // would have to refresh both the old and the new positions.
            notifyDataSetChanged()
            onItemClickListener?.invoke(selectedPosition)
        }
    }

    override fun getItemCount() = priceList.size

    class BadgePriceViewHolder(val binding: VipItemVipPrice2Binding) : RecyclerView.ViewHolder(binding.root)
}
