/*
 * A RecyclerView adapter that lists price options, highlights a single selected row through the
 * root view's selected state and reports taps as positions. A row shows its top icon when its
 * discount text is not blank. A tap updates `selectedPosition`, rebinds every row and then
 * notifies the listener.
 */
package com.zalvelin.pay2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvelin.http.bean.PayPageConfBean
import nc.VipItemVipPriceBinding

class PriceAdapter(
    private val priceList: List<PayPageConfBean.PriceInfo>
) : RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {

    /**
     * Starts at 0, so the first item shows as selected until a tap, even before any listener is
     * told.
     */
    var selectedPosition = 0
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val binding = VipItemVipPriceBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PriceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        val item = priceList[position]
        // The highlight comes from the view's selected state, so the drawable must react to that
        // state.
        holder.binding.root.isSelected = position == selectedPosition
        holder.binding.tvTitle.text = item.title
        holder.binding.tvPrice.text = item.currentPrice
        holder.binding.tvDesc.text = item.describe

        // Blank or null discount text hides the badge; any visible text shows it.
        holder.binding.ivTopIcon.visibility = if (!item.discountText.isNullOrBlank()) View.VISIBLE else View.GONE

        holder.binding.root.setOnClickListener {
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after items shift; it can be `NO_POSITION` (-1) while a layout is pending.
            selectedPosition = holder.bindingAdapterPosition
            // A full refresh rebinds every row, which clears the highlight on the previously
            // selected one.
            notifyDataSetChanged()
            onItemClickListener?.invoke(selectedPosition)
        }
    }

    override fun getItemCount() = priceList.size

    class PriceViewHolder(val binding: VipItemVipPriceBinding) : RecyclerView.ViewHolder(binding.root)
}
