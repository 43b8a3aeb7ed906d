/*
 * Shows the images of a caller-owned MediaBean list in square cells, loading each path with Glide.
 * The cell height is worked out once from the screen width when the adapter is built. Each view
 * holder applies that height as it is created. Clicks are throttled and passed to an optional
 * listener along with the bound position and item.
 */
package com.zalvelin.amei.pic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvelin.utilsmodule.bean.MediaBean
import app.binding.PicItemBinding
import app.ui.setThrottledClickListener
import timeutil.DensityUtil

class MediaAdapter(private val activity: FragmentActivity, private val dataList: MutableList<MediaBean>) : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called; while it is null, taps on a cell do
     * nothing.
     */
    private var onItemClickListener: ((position: Int, item: MediaBean) -> Unit)? = null
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0

    init{
        // Both fields are still zero at this point, so both branches run. For example, on a 1080
        // px wide screen where the 22 dp gap total comes to 66 px, the width is (1080 - 66) / 3 =
        // 338 px, and the height copies it to make a square.
        if (itemWidth == 0) {
            val displayWidth = activity.resources.displayMetrics.widthPixels
            // 宽度 = (当前页宽度 - 列间距总和) / 列数
            itemWidth = (displayWidth - DensityUtil.dp2px(22)) / 3
        }
        if (itemHeight == 0) {
            itemHeight = itemWidth
        }
    }

    fun setOnItemClickListener(listener: ((position: Int, item: MediaBean) -> Unit)?) {
        this.onItemClickListener = listener
    }
    override fun getItemCount(): Int {
        // The list is read live rather than copied, so the caller must notify the adapter after
        // changing dataList.
        return dataList.size
    }


    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val data = dataList[position]
        // Glide is tied to the activity's lifecycle, so loads stop when the activity is destroyed.
        holder.binding.let { binding->
                Glide.with(activity).load(data.path).into(binding.ivPic)
        }

        // The listener is looked up at click time, so a listener set after binding still receives
        // clicks on cells already shown.
        holder.itemView.setThrottledClickListener {
            onItemClickListener?.invoke(position, data)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val inflate = PicItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaViewHolder(inflate)
    }

    inner class MediaViewHolder(val binding: PicItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Only the height is forced here. This works because the adapter's init has already
            // computed itemHeight before any holder is created.
            binding.root.layoutParams.height = itemHeight
        }
    }
}
