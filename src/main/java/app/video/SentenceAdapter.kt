/*
 * Lists subtitle sentences below a single header row, draws each sentence with highlighted saved
 * words and tappable knowledge points, and tracks one selected sentence. Adapter positions are
 * data indices shifted by one for the header. setSelectedPosition and notifyWordSelected take data
 * indices, while indexOfSubtitle returns adapter positions. Changes to selection, word highlights
 * and translation arrive as partial payloads, which the three-argument onBindViewHolder applies to
 * only the views they affect. A full bind resets a row to untranslated and recomputes its
 * selection from selectedIndex, and user actions leave through four nullable callbacks.
 */
package app.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.details.binding.DetailsItemSentenceBinding
import app.details.binding.DetailsItemSentenceHeaderBinding
import app.ui.getLayoutInflater
import com.zalvelin.database.tables.CalvoRixTable
import com.zalvelin.details.parser.VideoPointsData
import com.zalvelin.view.WordSelectTextView
import subtitle.Subtitle
import words.WordsContentMaker
import words.buildHighlightFallback

class SentenceAdapter(
    private val data: List<VideoSentenceBean>,
    private val words: List<CalvoRixTable>,
    private val pointsData: (Subtitle) -> VideoPointsData?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
    /**
     * Holds the data index (not the adapter position) of the selected sentence, or -1 when nothing
     * is selected.
     */
    private var selectedIndex: Int = -1
    var onItemClick: ((Subtitle) -> Unit)? = null
    var onWordSelect: ((WordSelectTextView, String, VideoPointsData.PointData) -> Unit)? = null
    var onTranslateClick: ((Subtitle, Boolean) -> Unit)? = null
    var onTranslateChange: ((Boolean) -> Unit)? = null

    /**
     * An empty list yields no rows at all rather than a lone header; otherwise one extra row holds
     * the header at position 0.
     */
    override fun getItemCount(): Int = if (data.isEmpty()) 0 else data.size + 1

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_HEADER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = DetailsItemSentenceHeaderBinding.inflate(parent.getLayoutInflater(), parent, false)
                HeaderHolder(binding)
            }
            else -> {
                val binding = DetailsItemSentenceBinding.inflate(parent.getLayoutInflater(), parent, false)
                SentenceHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            return
        }
        val holder = holder as SentenceHolder
        // Position 0 is the header, so data row N sits at adapter position N+1.
        val realPosition = position - 1
        val item = data[realPosition]
        val sub = item.sub
        // translated is reset first so a recycled holder never keeps another row's translation
        // state.
        holder.translated = false
        holder.updateSelectedState(realPosition == selectedIndex)

        holder.binding.let { binding ->
            val index = TimeFormatter2.formatTime(sub.startTime)
            holder.bind(item, words, realPosition == selectedIndex)

            // indexText shows the adapter position, which is the 1-based sentence number, and the
            // start time; position 3 starting at 65000 ms reads 3-01:05.
            binding.indexText.text = "%d-%s".format(position, index)
            binding.sentenceZhText.text = sub.zhContent
            binding.countText.text = "${item.count}"
            // The count badge is hidden for zero or negative counts.
            binding.countText.visibility = if (item.count <= 0) View.GONE else View.VISIBLE

            binding.sentenceText.selectChange = { select ->
                onTranslateChange?.invoke(select)
            }
            // The click passes the holder's translated flag as it stands at that moment.
            binding.translateIcon.setOnClickListener { v ->
                onTranslateClick?.invoke(sub, holder.translated)
            }
            binding.root.setOnClickListener { v ->
                onItemClick?.invoke(sub)
            }
        }
    }

    /**
     * Payloads update only parts of a row: the string "selected", the string "word_selected", or a
     * Bundle with a "translate" boolean. An empty payload list falls back to the full bind through
     * super.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is HeaderHolder) {
            return
        } // 去除头部的刷新
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                val realPosition = position - 1
                // This reapplies selection styling, which also clears translated, then the count
                // badge, then the sentence text.
                if (it == "selected") {
                    holder as SentenceHolder
                    val item = data[realPosition]
                    holder.updateSelectedState(realPosition == selectedIndex)
                    holder.binding.countText.text = "${item.count}"
                    holder.binding.countText.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                    val selected = selectedIndex == realPosition
                    holder.bind(data[realPosition], words, selected)
                }
                // Only the sentence text is rebuilt; selection styling and translation state stay
                // as they are.
                if (it == "word_selected") {
                    val selected = selectedIndex == realPosition
                    holder as SentenceHolder
                    holder.bind(data[realPosition], words, selected)
                }
                if(it is Bundle) {
                    if(it.containsKey("translate")) {
                        val translate = it.getBoolean("translate", false)
                        val item = data[realPosition]
                        val holder = holder as? SentenceHolder
                        if(holder != null) {
                            // The Chinese text is refreshed only when it is about to be shown;
                            // setting translated then toggles its visibility.
                            if(translate) {
                                holder.binding.sentenceZhText.text = item.sub.zhContent
                            }
                            holder.translated = translate
                        }
                    }
                }
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    fun indexOfSubtitle(subtitle:Subtitle):Int {
        // Returns the adapter position of the first row whose subtitle equals the argument (data
        // index + 1), or -1 when there is none.
        var selected = data.indexOfFirst { it.sub == subtitle}
        selected = if (selected == -1) selected else  selected + 1
        return selected;
    }

    /**
     * Takes a data index and refreshes the old and new rows at index+1. With no previous
     * selection, oldIndex is -1, which targets the header at position 0, and the payload bind
     * skips the header.
     */
    fun setSelectedPosition(position: Int) {
        val oldIndex = selectedIndex
        if (oldIndex == position) {
            return
        }
        selectedIndex = position
        notifyItemChanged(oldIndex + 1, "selected")
        notifyItemChanged(position + 1, "selected")
    }

    /**
     * Takes a data index, like setSelectedPosition.
     */
    fun notifyWordSelected(position: Int) {
        notifyItemChanged(position + 1, "word_selected")
    }

    fun clearSelection() {
        selectedIndex = -1
        // Forces a full rebind, so every row recomputes its selection from the cleared index.
        notifyDataSetChanged()
    }

    private inner class SentenceHolder(val binding: DetailsItemSentenceBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The setter ignores repeated values; otherwise it shows or hides the Chinese line to
         * match.
         */
        var translated = false
            set(value) {
                if(field == value) {
                    return
                }
                field = value
                binding.sentenceZhText.visibility = if(value) View.VISIBLE else View.GONE
            }

        /**
         * Rebuilds the sentence text and fetches points again on every call. Each saved word is
         * converted to a WordsContentMaker from its word, subOffset and subIndex, and the
         * subtitle's index is passed as subIndex.
         */
        fun bind(item: VideoSentenceBean, words: List<CalvoRixTable>, selected: Boolean) {
            val sub = item.sub
            val text = sub.enContent
            val offset = sub.index
            val points = pointsData(sub)
            val pointsList = points?.points
            binding.sentenceText.text = buildHighlightFallback(
                enContent = text,
                words = words.map { WordsContentMaker(it.word, it.subOffset, it.subIndex) },
                subIndex = offset,
                points = pointsList,
                mal = selected,
                onPointClick = { point ->
                    onWordSelect?.invoke(binding.sentenceText, text, point)
                }
            )
        }

        fun updateSelectedState(selected: Boolean) {
            // Setting GONE explicitly also covers a row whose flag was already false, where the
            // setter does nothing.
            translated = false
            // Only the selected sentence has an enabled text view and a visible translate icon.
            binding.sentenceText.isEnabled = selected
            binding.sentenceZhText.visibility = View.GONE
            binding.translateIcon.visibility = if (selected) View.VISIBLE else View.GONE
            if (selected) {
                binding.cardView.setCardBackgroundColor(Color.parseColor("#31383E"))
            } else {
                binding.cardView.setCardBackgroundColor(Color.parseColor("#15161A"))
            }
            binding.sentenceText.setTextColor(
                if (selected) Color.parseColor("#ffffff") else Color.parseColor("#B8C1C6"))
        }
    }

    private class HeaderHolder(val binding: DetailsItemSentenceHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
