/*
 * Renders one M3u8FileDownload as a row of the ItemCloudBinding layout and forwards taps to four
 * replaceable callbacks. bind sets the name and the long-press and icon listeners, then calls
 * updateStatus, which can also run alone to refresh a row that is already bound. updateStatus
 * chooses the icon, the import or delete button, the status text and its colour from the numeric
 * status. It uses formatSize for byte counts and setIconIfChanged to skip reloading a drawable
 * that has not changed.
 */
package app.download.list

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.setThrottledClickListener
import com.zalvelin.cloud.R
import databinding.ItemCloudBinding
import download.model.M3u8FileDownload

class CloudDownloadHolder(val binding: ItemCloudBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Each callback defaults to a private no-op. The listeners read the property when tapped, so a
     * lambda assigned after bind still applies.
     */
    var onLongClick: (M3u8FileDownload) -> Unit = ::ignoreLongClick
    var onIconClick: (M3u8FileDownload) -> Unit = ::ignoreIconClick
    var onDeleteClick: (M3u8FileDownload) -> Unit = ::ignoreDeleteClick
    var onImportClick: (M3u8FileDownload) -> Unit = ::ignoreImportClick


    fun bind(position: Int, download: M3u8FileDownload) {
        binding.apply {
            // 1. 设置文件名
            tvName.text = download.name

            // 2. 状态文本先显示文件名
            tvStatus.text = download.name

            // 3. 设置长按事件
            root.setOnLongClickListener {
                onLongClick(download)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }

            // 4. 设置图标点击事件
            ivContIcon.setOnClickListener { onIconClick(download) }

            // 5. 更新状态
            updateStatus(download)
        }
    }

    fun updateStatus(download: M3u8FileDownload) {
        binding.apply {
            // 仅在下载中显示进度条
            progressBar.visibility = if (download.status == 1) View.VISIBLE else View.GONE


            val sizeStr = formatSize(download.size)

            // Only the matching branch touches the views. For an unlisted status, the icon, button
            // and progress keep what an earlier bind of this recycled holder left.
            when (download.status) {
                1 -> {
                    ivContIcon.visibility = View.VISIBLE
                    tvImport.visibility = View.GONE

                    setIconIfChanged(ivContIcon, R.drawable.icon_list_zanting)

                    // 正在下载：显示下载速度
                    val speedStr = formatSize(download.downloadSpeed.toLong())
                    tvStatus.text = "$sizeStr · $speedStr/s"
                    // Only this branch writes the progress value; other statuses hide the bar with
                    // its last value intact.
                    progressBar.progress = download.progress
                    tvStatus.setTextColor(Color.parseColor("#6D7980"))
                }

                0 -> {
                    ivContIcon.visibility = View.VISIBLE
                    tvImport.visibility = View.GONE

                    setIconIfChanged(ivContIcon, R.drawable.icon_list_zanting)

                    // 等待下载
                    tvStatus.text = "$sizeStr · 等待下载"
                    tvStatus.setTextColor(Color.parseColor("#6D7980"))
                }

                3 -> {
                    // 下载完成
                    ivContIcon.visibility = View.GONE
                    tvImport.visibility = View.VISIBLE
                    tvImport.setBackgroundResource(R.drawable.cloud_import_bt)
                    tvImport.text = "导入"
                    // The listener is reinstalled on each refresh and captures this download, so a
                    // tap reports the object from the latest updateStatus call.
                    tvImport.setThrottledClickListener {
                        onImportClick(download)
                    }

                    // The icon is set even though it is hidden here, so the tag already matches if
                    // a later status shows it.
                    setIconIfChanged(ivContIcon, R.drawable.icon_list_down)

                    // 已下载 + 文件大小
                    tvStatus.text = "$sizeStr · 下载完成"
                    tvStatus.setTextColor(Color.parseColor("#6D7980"))
                }

                2 -> {

                    ivContIcon.visibility = View.VISIBLE
                    tvImport.visibility = View.GONE
                    setIconIfChanged(ivContIcon, R.drawable.icon_list_down)

                    // 已暂停 + 文件大小
                    tvStatus.text = "$sizeStr · 已暂停"
                    tvStatus.setTextColor(Color.parseColor("#6D7980"))
                }

                4 -> {
                    ivContIcon.visibility = View.GONE
                    tvImport.visibility = View.VISIBLE
                    tvImport.setBackgroundResource(R.drawable.cloud_delete_bt)
                    tvImport.text = "删除"
                    tvImport.setThrottledClickListener {
                        onDeleteClick(download)
                    }

                    setIconIfChanged(ivContIcon, R.drawable.icon_list_zanting)

                    // 下载失败
                    tvStatus.text = "下载遇到问题，请删除"
                    tvStatus.setTextColor(Color.parseColor("#CE1D1E"))
                }

                6 -> {
                    ivContIcon.visibility = View.GONE
                    tvImport.visibility = View.GONE
                    tvImport.setThrottledClickListener {
                        onDeleteClick(download)
                    }
                    setIconIfChanged(ivContIcon, R.drawable.icon_list_zanting)

                    // 正在删除
                    tvStatus.text = "正在删除中，请稍等"
                    tvStatus.setTextColor(Color.parseColor("#43AEA5"))
                }
            }
        }
    }

    private fun formatSize(size: Long): String {
        // Zero and negative sizes return early, since the logarithm below is undefined for them.
        if (size <= 0) return "0B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // This is the whole part of log base 1024. For 1536, log10(1536)/log10(1024) ≈ 1.06 gives
        // 1, so 1536/1024 prints as "1.5KB".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return String.format("%.1f%s", size / Math.pow(1024.0, digitGroups.toDouble()), units[digitGroups])
    }

    private fun setIconIfChanged(view: AppCompatImageView, resId: Int) {
        // The view's tag caches the last drawable id set here, so the tag on this view is reserved
        // for this check.
        if (view.tag == resId) return
        view.setImageResource(resId)
        view.tag = resId
    }

    private fun ignoreLongClick(download: M3u8FileDownload) {}

    private fun ignoreIconClick(download: M3u8FileDownload) {}

    private fun ignoreImportClick(download: M3u8FileDownload) {}

    private fun ignoreDeleteClick(download: M3u8FileDownload) {}
}
