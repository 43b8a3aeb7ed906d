/*
 * Lists recommended videos and appends one footer row when there are items. Video rows show
 * duration, name, cover and a loading overlay driven by the positions in downloadingIds.
 * setDownloadState updates those positions and sends a "download" payload, so only the overlay
 * rebinds. The footer shows a collection button whose animated image turns static once clicked;
 * that state is remembered in PreferenceStore.
 */
package com.zalvelin.amei.invideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.InVideoItemBinding
import app.binding.MineVideoLastViewBinding
import app.image2.loadGif
import app.image2.loadWith
import app.image2.setLoadingAnimation
import app.prefs.PreferenceStore
import com.zalvelin.amei.R
import com.zalvelin.http.bean.RecommendVideoResponse

class InvideoAdapter(dataList: List<RecommendVideoResponse.Item>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as given. If the caller changes the list, the adapter must be notified.
     */
    private val items = dataList

    /**
     * Holds adapter positions, not item fields. bindLoading checks membership on every bind.
     */
    private val downloadingIds = mutableListOf<Int>()

    private var itemClickListener: ((View, Int, RecommendVideoResponse.Item) -> Unit)? = null

    private var collectionClickListener: (() -> Unit)? = null

    var downloadClickListener: (Int, RecommendVideoResponse.Item) -> Unit = ::ignoreDownloadClick

    /**
     * Example: 3 items give a count of 4, with the footer at position 3. An empty list gives 0, so
     * no footer is shown.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    /**
     * View type 1 is the footer and 0 is a video row. onCreateViewHolder relies on this mapping.
     */
    override fun getItemViewType(position: Int) = if (position >= items.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 1) FooterHolder.create(parent) else VideoHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is FooterHolder) {
            bindFooter(holder)
            return
        }

        if (holder is VideoHolder) {
            val item = items[position]
            bindLoading(position, holder)
            holder.binding.tvDuration.visibility = if (item.duration > 0) View.VISIBLE else View.GONE
            holder.binding.tvDuration.text = "${item.duration}"
            holder.binding.tvName.text = item.name
            holder.binding.ivCover.loadWith(item.jpgUrl)
            // Both click listeners are replaced on each full bind and capture the position bound
            // at that time.
            holder.itemView.setOnClickListener { dispatchItemClick(position, item, it) }
            holder.binding.ivShare.setOnClickListener { dispatchDownloadClick(position, item, it) }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is VideoHolder) {
            // Only the first payload is checked. An empty or other payload falls through to super,
            // which runs the full two-argument bind.
            if (payloads.isNotEmpty() && payloads[0] == "download") {
                bindLoading(position, holder)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindFooter(holder: FooterHolder) {
        holder.binding.ivCover.setOnClickListener { onCollectionButtonClick(holder, it) }
        // The saved flag is read on every footer bind to choose a static image or the gif.
        if (PreferenceStore.getBoolean("is_tv_show_collection_clicked", false)) {
            holder.binding.ivCover.setImageResource(R.drawable.img_mj_tj)
        } else {
            holder.binding.ivCover.loadGif(R.drawable.img_mj_tj_click_gif)
        }
    }

    private fun onCollectionButtonClick(holder: FooterHolder, view: View) {
        collectionClickListener?.invoke()
        // The listener runs before the flag is saved, so it sees the footer as not yet clicked.
        PreferenceStore.putBoolean("is_tv_show_collection_clicked", true)
        holder.binding.ivCover.setImageResource(R.drawable.img_mj_tj)
    }

    fun setDownloadState(position: Int, downloading: Boolean) {
        if (downloading) {
            downloadingIds.add(position)
        } else {
            downloadingIds.remove(position)
        }
        // The "download" payload makes the partial bind refresh only the loading overlay.
        notifyItemChanged(position, "download")
    }


    private fun bindLoading(position: Int, holder: VideoHolder) {
        val downloading = downloadingIds.contains(position)
        holder.binding.llLoading.visibility = if (downloading) View.VISIBLE else View.GONE
        if (downloading) {
            holder.binding.ivLoading.setLoadingAnimation(R.raw.video_loading_apng)
        } else {
            // Clearing the drawable stops a recycled holder from keeping the animation.
            holder.binding.ivLoading.setImageDrawable(null)
        }
    }

    private fun dispatchItemClick(position: Int, item: RecommendVideoResponse.Item, view: View) {
        itemClickListener?.invoke(view, position, item)
    }

    private fun dispatchDownloadClick(position: Int, item: RecommendVideoResponse.Item, view: View) {
        downloadClickListener(position, item)
    }

    /**
     * Default target of downloadClickListener, so download clicks do nothing until a caller
     * assigns one.
     */
    private fun ignoreDownloadClick(position: Int, item: RecommendVideoResponse.Item) {}

    fun setOnItemClickListener(listener: ((View, Int, RecommendVideoResponse.Item) -> Unit)?) {
        this.itemClickListener = listener
    }

    fun setOnCollectionClickListener(listener: (() -> Unit)?) {
        this.collectionClickListener = listener
    }

    class VideoHolder(val binding: InVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup) = VideoHolder(InVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    class FooterHolder(val binding: MineVideoLastViewBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup) = FooterHolder(MineVideoLastViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
