/*
 * Shows a mixed list of saved words and knowledge points in a RecyclerView, choosing one of two
 * row layouts by the item's subtype. Each bind fills the row's texts, tints a count badge by how
 * many times the entry was queried, and wires up a card click and two delete paths: a delete
 * button and a swipe on swipeMenu. All three paths look up the row's position when the event fires
 * and hand the item to the caller through onItemClick or onDeleteListener. The adapter never
 * changes list itself.
 */
package app.video

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.details.binding.ItemVideoPointsBinding
import app.details.binding.ItemVideoWordBinding
import app.ui.getLayoutInflater

/**
 * list is read by position on every bind and again when an event fires, so it must keep matching
 * what the adapter was last notified of.
 */
class KnowledgeWordAdapter(val list: List<ListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((ListItem) -> Unit)? = null
    /**
     * Receives the item and its adapter position; both the delete button and the swipe delete call
     * it.
     */
    var onDeleteListener: ((ListItem, Int) -> Unit)? = null

    override fun getItemCount(): Int = list.size

    /**
     * WordItem maps to 0 and any other item to 1; onCreateViewHolder uses the same numbers, and
     * onBindViewHolder assumes a type 1 row holds a KnowledgePointItem.
     */
    override fun getItemViewType(position: Int): Int = if (list[position] is ListItem.WordItem) {
        0;
    } else {
        1;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // Word 布局
                val binding = ItemVideoWordBinding.inflate(
                    parent.getLayoutInflater(), parent, false
                )
                WordHolder(binding)
            }
            1 -> {
                // KnowledgePoint 布局
                val binding = ItemVideoPointsBinding.inflate(
                    parent.getLayoutInflater(), parent, false
                )
                PointHolder(binding)
            }
            else -> throw IllegalStateException("")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Each cast follows the holder chosen by view type, so each branch gets the item type
            // that made that holder.
            holder is WordHolder -> bindWord(holder, list[position] as ListItem.WordItem)
            holder is PointHolder -> bindKnowledgePoint(holder, list[position] as ListItem.KnowledgePointItem)
        }
    }

    fun bindWord(holder: WordHolder, item: ListItem.WordItem) {
        // 绑定 Word 数据到布局
        val existItem = item.item
        val binding = holder.binding
        // Holders are reused across rows, so the swipe menu is reset on every bind before anything
        // else is set.
        binding.swipeMenu.reset()
        // Alpha grows by 25.5 per query beyond the first and is capped at 255. A queryCount of 1
        // gives 0, 5 gives 102, and 11 or more gives 255.
        val countAlpha = ((existItem.queryCount - 1) * 25.5).coerceAtMost(255.0).toInt()
        val countColor =Color.parseColor("#CE1D1E")
        // The parsed color's RGB channels are pulled out and recombined with the computed alpha,
        // so only the opacity changes with the count.
        binding.tvCount.setBackgroundColor(
            Color.argb(
                countAlpha,
                (countColor shr 16) and 0xFF,
                (countColor shr 8) and 0xFF,
                countColor and 0xFF
            )
        )
        binding.tvCount.text = existItem.queryCount.toString()
            binding.tvWord.text = existItem.word
            // Slashes are dropped from the pronunciation before it is wrapped, so "/ab/" is shown
            // as 美[ab].
            binding.tvUs.text = "美[%s]".format(existItem.us.replace("/", ""))
            binding.tvTrs.text = existItem.trs
        binding.cardContent.setOnClickListener {
            dispatchWordClick(holder, it)
        }
        binding.btnDelete.setOnClickListener {
            dispatchWordDeleteClick(holder, binding, it)
        }
        // The delete button and the swipe handler are set again on each bind, so both act on the
        // holder's current row.
        binding.swipeMenu.deleteButton = binding.btnDelete
        binding.swipeMenu.onDeleteListener = {
            dispatchWordSwipeDelete(holder)
        }
    }

    private fun bindKnowledgePoint(holder: PointHolder, item: ListItem.KnowledgePointItem) {
        // 绑定 KnowledgePoint 数据到布局
        val existItem = item.item
        val binding = holder.binding
        binding.swipeMenu.reset()
        val countAlpha = ((existItem.queryCount - 1) * 25.5).coerceAtMost(255.0).toInt()
        val countColor =Color.parseColor("#CE1D1E")
        binding.tvCount.setBackgroundColor(
            Color.argb(
                countAlpha,
                (countColor shr 16) and 0xFF,
                (countColor shr 8) and 0xFF,
                countColor and 0xFF
            )
        )
        // colorIndex picks from these four entries, so it must lie in 0..3; any other value throws
        // when indexed.
        val circleColor = listOf<String>(
            "#0090FF",
            "#ACAC00",
            "#00FFEA",
            "#E51919"
        )
            val color = Color.parseColor(circleColor[existItem.colorIndex])
            binding.tvWord.setTextColor(color)
            binding.tvCount.text = existItem.queryCount.toString()
            binding.tvWord.text = existItem.point
            binding.tvUs.text = existItem.pointType
            binding.tvTrs.text = existItem.explain

        binding.cardContent.setOnClickListener {
            dispatchItemClick(holder, it)
        }
        binding.btnDelete.setOnClickListener {
            dispatchDeleteClick(holder, binding, it)
        }
        binding.swipeMenu.deleteButton = binding.btnDelete
        binding.swipeMenu.onDeleteListener = {
            dispatchSwipeDelete(holder)
        }
    }

    class WordHolder(val binding: ItemVideoWordBinding) : RecyclerView.ViewHolder(binding.root)
    class PointHolder(val binding: ItemVideoPointsBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * bindingAdapterPosition is -1 when the holder no longer maps to an adapter row, and the click
     * is then ignored.
     */
    private fun dispatchItemClick(holder: PointHolder, view: View) {
        val position = holder.bindingAdapterPosition
        if (position == -1) return
        onItemClick?.invoke(list[position])
    }

    private fun dispatchDeleteClick(holder: PointHolder, binding: ItemVideoPointsBinding, view: View) {
        val position = holder.bindingAdapterPosition
        // The menu is closed before the position check, so it shuts even when the event is
        // dropped.
        binding.swipeMenu.close()
        if (position == -1) return
        onDeleteListener?.invoke(list[position], position)
    }

    /**
     * This uses the same position lookup as the button path but does not close the menu.
     */
    private fun dispatchSwipeDelete(holder: PointHolder) {
        val position = holder.bindingAdapterPosition
        if (position != -1) {
            onDeleteListener?.invoke(list[position], position)
        }
    }

    /**
     * These three word-row dispatchers mirror the point dispatchers above, with the same position
     * lookup and the same handling of -1.
     */
    private fun dispatchWordClick(holder: WordHolder, view: View) {
        val position = holder.bindingAdapterPosition
        if (position == -1) return
        onItemClick?.invoke(list[position])
    }

    private fun dispatchWordDeleteClick(holder: WordHolder, binding: ItemVideoWordBinding, view: View) {
        val position = holder.bindingAdapterPosition
        binding.swipeMenu.close()
        if (position == -1) return
        onDeleteListener?.invoke(list[position], position)
    }

    private fun dispatchWordSwipeDelete(holder: WordHolder) {
        val position = holder.bindingAdapterPosition
        if (position != -1) {
            onDeleteListener?.invoke(list[position], position)
        }
    }
}
