/*
 * Shows a list of videos in a RecyclerView, appends one promo row after them, and overlays each
 * video's transcoding state on its row. Callers report progress, success, failure or cancellation
 * by video id through updateTranscodingProgress and the mark methods. Each of these stores the new
 * state on the matching bean, then notifies that row with the state as a payload. The payload bind
 * redraws only the transcoding views through bindTranscodeState, while a full bind rebuilds the
 * row and reads the stored state back, so both paths show the same thing.
 */
package com.zalvelin.amei.minevideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MineVideoItemBinding
import app.binding.MineVideoLastViewBinding
import app.image2.loadGif
import app.image2.loadWith
import app.prefs.Logger
import app.prefs.PreferenceStore
import com.zalvelin.amei.R
import com.zalvelin.ffmpeg.VideoTranscodingUtils

class VideoListAdapter(
    val items: List<MineVideoBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes; onCreateViewHolder treats any code other than TYPE_PROMO as a video row.
     */
    companion object {
        private const val TYPE_VIDEO = 0
        private const val TYPE_PROMO = 1
    }

    /**
     * Callbacks are optional, and while one is null the matching click does nothing.
     */
    private var onItemClickListener: ((View, Int, MineVideoBean) -> Unit)? = null
    private var onItemLongClickListener: ((View, Int, MineVideoBean) -> Unit)? = null
    private var onCancelClickListener: ((Int) -> Unit)? = null
    private var onMoreClickListener: ((Int, MineVideoBean) -> Unit)? = null
    private var onCollectionClickListener: (() -> Unit)? = null

    fun setOnCollectionClickListener(listener: (() -> Unit)?) {
        onCollectionClickListener = listener
    }

    fun setOnCancelClickListener(listener: ((Int) -> Unit)?) {
        onCancelClickListener = listener
    }

    fun setOnItemClickListener(listener: ((View, Int, MineVideoBean) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnMoreClickListener(listener: ((Int, MineVideoBean) -> Unit)?) {
        onMoreClickListener = listener
    }

    class VideoViewHolder(val binding: MineVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): VideoViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = MineVideoItemBinding.inflate(inflater, parent, false)
                return VideoViewHolder(binding)
            }
        }
    }

    class PromoViewHolder(val binding: MineVideoLastViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): PromoViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = MineVideoLastViewBinding.inflate(inflater, parent, false)
                return PromoViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // one extra item for the promo view, only when there are videos
        return if (items.isEmpty()) 0 else (items.size + 1)
    }

    /**
     * With three videos, positions 0 to 2 are video rows and position 3, the extra slot counted by
     * getItemCount, is the promo row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position >= items.size) TYPE_PROMO else TYPE_VIDEO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PROMO -> PromoViewHolder.create(parent)
            else -> VideoViewHolder.create(parent)
        }
    }


    /**
     * Unknown ids are ignored. The state is written to the bean before notifying, so if
     * RecyclerView rebinds the row in full without the payload, that bind still reads the new
     * progress.
     */
    fun updateTranscodingProgress(videoId: String, status: VideoTranscodingUtils.ProgressDetail) {
        val i = items.indexOfFirst { it.videoId == videoId }
        Logger.log("updateTranscodingStatus: ${items.size} $i $videoId $status")
        if(i == -1){
            return
        }else{
            val progress = MineVideoBean.TranscodingStatus.Transcoding(status)
            items[i].transcodingStatus = progress
            // Passing the status as payload routes the update through the payload overload of
            // onBindViewHolder, which redraws only the transcoding views.
            notifyItemChanged(i, progress)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which the base class forwards to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            // Payloads are applied in order, so when several updates were merged the last status
            // wins; payloads of other types and promo holders are ignored.
            payloads.forEach {
                Logger.log("onBindViewHolder: $it")
                when (holder) {
                    is VideoViewHolder -> {
                        when (it) {
                            is MineVideoBean.TranscodingStatus -> {
                                bindTranscodeState(holder, it, position)
                            }
                        }
                    }
                }
            }
        }
    }

    fun markTranscodeSuccess(videoId: String) {
        val i = items.indexOfFirst { it.videoId == videoId }
        if (i == -1) return
        items[i].transcodingStatus = MineVideoBean.TranscodingStatus.TranscodeSuccess
        notifyItemChanged(i, MineVideoBean.TranscodingStatus.TranscodeSuccess)
    }

    fun markTranscodeFailed(videoId: String) {
        val i = items.indexOfFirst { it.videoId == videoId }
        if (i == -1) return
        items[i].transcodingStatus = MineVideoBean.TranscodingStatus.TranscodeFailed
        notifyItemChanged(i, MineVideoBean.TranscodingStatus.TranscodeFailed)
    }

    /**
     * Cancelling returns the bean to TranscodeIdle, which hides the whole transcoding overlay for
     * that row.
     */
    fun markTranscodeCancelled(videoId: String) {
        val i = items.indexOfFirst { it.videoId == videoId }
        Logger.log("updateCancel: $videoId $i")
        if (i == -1) return
        items[i].transcodingStatus = MineVideoBean.TranscodingStatus.TranscodeIdle
        notifyItemChanged(i, MineVideoBean.TranscodingStatus.TranscodeIdle)
    }

    /**
     * Shared by the full bind and the payload bind; the when is exhaustive over the sealed status,
     * so a new status type must be handled here.
     */
    fun bindTranscodeState(
        holder: VideoViewHolder,
        status: MineVideoBean.TranscodingStatus,
        position: Int
    ) {
        Logger.log("update: $status")
        when (status) {

            MineVideoBean.TranscodingStatus.TranscodeSuccess -> {
                showTranscodeSuccess(holder, position)
            }

            MineVideoBean.TranscodingStatus.TranscodeFailed -> {
                showTranscodeFailed(holder, position)
            }

            MineVideoBean.TranscodingStatus.TranscodeIdle -> {
                hideTranscodeStatus(holder, position)
            }

            is MineVideoBean.TranscodingStatus.Transcoding -> {
                showTranscodingProgress(holder, status.bean, position)
            }
        }
    }

    fun showTranscodingProgress(
        holder: VideoViewHolder,
        progress: VideoTranscodingUtils.ProgressDetail,
        position: Int
    ) {
        holder.binding.llTranscoding.visibility = View.VISIBLE
        // Progress ticks rebind this row repeatedly, and the drawable id kept in the tag skips
        // reloading the animation while it is already showing. The other states clear the tag, so
        // the next progress tick loads it again.
        if (holder.binding.ivTranscoding.tag != R.drawable.icon_transcodeing_gif) {
            holder.binding.ivTranscoding.loadGif(R.drawable.icon_transcodeing_gif)
            holder.binding.ivTranscoding.tag = R.drawable.icon_transcodeing_gif
        }
        holder.binding.tvTranscodingProgress.visibility = View.VISIBLE
        holder.binding.tvTranscodingProgress.text = "${progress.percent}%"
        holder.binding.tvTranscodingText.text = "视频正在转码中"
        holder.binding.tvTranscodingBt.text = "取消转码"
        // The cancel callback gets the holder's adapter position at click time, not the position
        // captured at bind.
        holder.binding.tvTranscodingBt.setOnClickListener {
            onCancelClickListener?.invoke(holder.bindingAdapterPosition)
        }
        // When no estimate is given, the remaining-time text is cleared. Example: 125000 ms
        // gives 125 s, shown as 2 minutes 5 seconds.
        if (progress.remainingMillis > 0) {
            // 将剩余毫秒转换为分钟和秒
            val totalSeconds = progress.remainingMillis / 1000
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            holder.binding.tvTranscodingEndTime.text = "预计剩余${minutes}分${seconds}秒"
        } else {
            holder.binding.tvTranscodingEndTime.text = ""
        }
    }

    fun showTranscodeSuccess(
        holder: VideoViewHolder,
        position: Int
    ) {
        holder.binding.llTranscoding.visibility = View.VISIBLE
        // Clearing the tag makes showTranscodingProgress reload its animation if this row later
        // goes back to transcoding.
        holder.binding.ivTranscoding.tag = null
        holder.binding.ivTranscoding.setImageResource(R.drawable.icon_transcode_success)
        holder.binding.tvTranscodingProgress.visibility = View.GONE
        holder.binding.tvTranscodingText.text = "视频转码成功"
        holder.binding.tvTranscodingEndTime.text = ""
        holder.binding.tvTranscodingBt.text = "观看视频"
        // The button reuses the row click callback, so it reports the same view, position and item
        // as tapping the row.
        holder.binding.tvTranscodingBt.setOnClickListener {
            onItemClickListener?.invoke(holder.itemView, position, items[position])
        }
    }

    fun showTranscodeFailed(
        holder: VideoViewHolder,
        position: Int
    ) {
        holder.binding.llTranscoding.visibility = View.VISIBLE
        holder.binding.ivTranscoding.tag = null
        holder.binding.ivTranscoding.setImageResource(R.drawable.icon_transcode_fail)
        holder.binding.tvTranscodingProgress.visibility = View.GONE
        holder.binding.tvTranscodingText.text = "转码失败请取消后重试"
        holder.binding.tvTranscodingEndTime.text = ""
        // Failure keeps the overlay visible, with the button wired to the same cancel callback
        // used during progress; the row returns to idle only when markTranscodeCancelled is
        // called.
        holder.binding.tvTranscodingBt.text = "取消转码"
        holder.binding.tvTranscodingBt.setOnClickListener {
            onCancelClickListener?.invoke(holder.bindingAdapterPosition)
        }
    }

    // 隐藏转码状态视图
    fun hideTranscodeStatus(holder: VideoViewHolder, position: Int) {
        holder.binding.llTranscoding.visibility = View.GONE
        // Removing the drawable and tag keeps a recycled row from showing a stale icon and lets
        // the next progress state load the animation again.
        holder.binding.ivTranscoding.setImageDrawable(null)
        holder.binding.ivTranscoding.tag = null
        holder.binding.tvTranscodingProgress.visibility = View.GONE
        holder.binding.tvTranscodingProgress.text = ""
        holder.binding.tvTranscodingEndTime.text = ""
        holder.binding.tvTranscodingBt.text = ""
    }

    /**
     * Runs on every bind of the promo row. A stored preference flag records whether the cover was
     * ever clicked: until then it shows an animated GIF, and afterwards the static image.
     */
    fun bindPromoView(holder: PromoViewHolder) {
        holder.binding.ivCover.setOnClickListener {
            onCollectionClickListener?.invoke()
            PreferenceStore.putBoolean("is_tv_show_collection_clicked", true)
            // Swaps to the static image at once, without waiting for a rebind.
            holder.binding.ivCover.setImageResource(R.drawable.img_mj_tj)
        }
        if (PreferenceStore.getBoolean("is_tv_show_collection_clicked", false)) {
            holder.binding.ivCover.setImageResource(R.drawable.img_mj_tj)
        } else {
            holder.binding.ivCover.loadGif(R.drawable.img_mj_tj_click_gif)
        }
    }

    /**
     * Video holders only get positions below items.size, since getItemViewType gives the promo
     * type to the rest.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PromoViewHolder) {
            bindPromoView(holder)
        } else if (holder is VideoViewHolder) {
            val item = items[position]
            holder.binding.tvDuration.text = item.duration
            val name = item.name
            holder.binding.tvName.text = name

            holder.binding.ivCover.loadWith(item.coverUrl)
            // Listeners are set again on every bind because holders are recycled between rows.
            holder.binding.ivRename.setOnClickListener {
                onMoreClickListener?.invoke(position, item)
            }

            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(it, position, item)
            }

            holder.itemView.setOnLongClickListener {
                onItemLongClickListener?.invoke(it, position, item)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                true
            }

            // Applied last so a recycled row reflects the bean's stored status, including a hidden
            // overlay when idle.
            bindTranscodeState(holder, item.transcodingStatus, position)
        }
    }
}
