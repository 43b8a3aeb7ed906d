/*
 * Shows video clips in a RecyclerView with one selected position marked by an animated icon. A
 * click on an unselected row only reports the clip through the callback set by setOnItemSelected;
 * the highlight moves only when the caller then calls setSelectedIndex, which notifies the old and
 * new rows with a "selected" payload so just their icon is rebound instead of the whole row.
 */
package app.video

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.details.binding.DetailsItemVideoClipBinding
import app.image2.loadGif
import app.image2.loadWith
import app.ui.getLayoutInflater
import com.zalvelin.details.R

class ListAdapter(
    private val list: List<VideoClipItem>,
    private var selectedIndex: Int,
) : RecyclerView.Adapter<ListAdapter.ItemViewHolder>() {
    class ItemViewHolder(val binding: DetailsItemVideoClipBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Unselected rows get the static image but stay hidden, since their visibility is GONE.
         */
        fun setSelectedState(selected: Boolean) {
            binding.selectedIcon.visibility = if (selected) View.VISIBLE else View.GONE
            if (selected) {
                binding.selectedIcon.loadGif(R.drawable.icon_bfz_dt_gif)
            } else {
                binding.selectedIcon.setImageResource(R.drawable.icon_bfz_dt)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            DetailsItemVideoClipBinding.inflate(parent.getLayoutInflater(), parent, false)
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Payload binds go through bindPayloads, which falls back to a full bind when no known payload
     * is present.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        bindPayloads(holder, position, payloads)
    }

    override fun getItemCount() = list.size

    private fun bindItem(holder: ItemViewHolder, index: Int) {
        val item = list[index]
        with(holder.binding) {
            holder.setSelectedState(index == selectedIndex)
            // Index 0 gets a fixed title and others are numbered, e.g. index 3 reads "片段 3".
            titleText.text = if (item.index == 0) "整片" else "片段 ${item.index}"
            coverImage.loadWith(item.coverPath)
            // E.g. 65000 to 3725000 ms shows "01:05 - 01:02:05".
            timeText.text = String.format("%s - %s", item.startTime.formatDuration(), item.endTime.formatDuration())
            root.setOnClickListener {
                onItemClick(index)
            }
        }
    }

    private fun bindPayloads(holder: ItemViewHolder, index: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            var handled = false
            payloads.forEach { payload ->
                when (payload) {
                    "selected" -> {
                        holder.setSelectedState(index == selectedIndex)
                        handled = true
                    }
                }
            }
            if (handled) return
        }
        // RecyclerView's default routes this to the two-argument onBindViewHolder, so empty or
        // unknown payloads get a full bindItem.
        super.onBindViewHolder(holder, index, payloads)
    }

    private fun onItemClick(index: Int) {
        // Clicking the already selected row, or any row with no callback set, does nothing.
        if (index != selectedIndex) {
            onSelected?.invoke(list[index])
        }
    }

    fun setSelectedIndex(index: Int) {
        if (selectedIndex == index) return
        val oldIndex = selectedIndex
        selectedIndex = index
        // E.g. moving from 0 to 2 rebinds only the icons of rows 0 and 2.
        notifyItemChanged(oldIndex, "selected")
        notifyItemChanged(index, "selected")
    }

    private var onSelected: ((VideoClipItem) -> Unit)? = null

    fun setOnItemSelected(callback: ((VideoClipItem) -> Unit)?) {
        this.onSelected = callback
    }
}
