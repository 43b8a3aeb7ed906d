/*
 * Shows one CloudFileDownload in an ItemCloudBinding row for DownloadAdapter. The adapter copies
 * in its four callbacks once at creation. It calls bind on full rebinds and updateStatus alone on
 * payload updates. bind sets the name and listeners, then defers to updateStatus, which maps the
 * numeric status to the icon, button, text, colour and progress using formatSize and the tag-based
 * setIconIfChanged.
 */
package app.download.list

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.setThrottledClickListener
import com.zalvelin.cloud.R
import databinding.ItemCloudBinding
import download.model.CloudFileDownload

class DownloadHolder(
    val binding: ItemCloudBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The no-op defaults keep a tap harmless if DownloadAdapter's callbacks were never assigned.
     * The listeners look the property up at tap time.
     */
    var onLongClick: (CloudFileDownload) -> Unit = ::ignoreLongClick
    var onIconClick: (CloudFileDownload) -> Unit = ::ignoreIconClick
    var onDeleteClick: (CloudFileDownload) -> Unit = ::ignoreDeleteClick
    var onImportClick: (CloudFileDownload) -> Unit = ::ignoreImportClick

    private fun ignoreLongClick(download: CloudFileDownload) {}

    private fun ignoreIconClick(download: CloudFileDownload) {}

    private fun ignoreImportClick(download: CloudFileDownload) {}

    private fun ignoreDeleteClick(download: CloudFileDownload) {}

    fun formatSize(size: Long): String {
        // Sizes of zero or below short-circuit, because log10 is undefined for them.
        if (size <= 0) return "0B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is floor(log1024(size)). For 2048, the ratio is 1.1, giving 1 and "2.0KB";
        // for 1023, it is just under 1, giving 0 and "1023.0B".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return String.format("%.1f%s", size / Math.pow(1024.0, digitGroups.toDouble()), units[digitGroups])
    }

    fun bind(position: Int, download: CloudFileDownload) {
        binding.apply {
            // 1. 设置文件名
            tvName.text = download.name

            // 2. 状态文本先显示文件名
            tvStatus.text = download.name

            // 3. 设置长按事件
            root.setOnLongClickListener {
                onLongClick(download)
                // Returning true marks the long press as handled, so it is not followed by a
                // click.
                true
            }

            // 4. 设置图标点击事件
            ivContIcon.setOnClickListener { onIconClick(download) }

            // 5. 更新状态
            updateStatus(download)
        }
    }

    fun setIconIfChanged(view: AppCompatImageView, resId: Int) {
        // A matching tag means this drawable is already shown, so frequent progress refreshes skip
        // setImageResource. Otherwise, the tag is updated to the new id.
        if (view.tag == resId) return
        view.setImageResource(resId)
        view.tag = resId
    }

    fun updateStatus(download: CloudFileDownload) {
        binding.apply {
            // 仅在下载中显示进度条
            progressBar.visibility = if (download.status == 1) View.VISIBLE else View.GONE


            val sizeStr = formatSize(download.size)

            // Statuses other than 0 to 4 and 6 match no branch. They leave the icon, button and
            // colour from the previous bind of this recycled view.
            when (download.status) {
                1 -> {
                    ivContIcon.visibility = View.VISIBLE
                    tvImport.visibility = View.GONE

                    setIconIfChanged(ivContIcon, R.drawable.icon_list_zanting)

                    // 正在下载：显示下载速度
                    val speedStr = formatSize(download.downloadSpeed.toLong())
                    tvStatus.text = "$sizeStr · $speedStr/s"
                    // The bar takes the item's integer percent as computed by
                    // DownloadAdapter.updateProgress, and it is visible only in this branch.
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
                    // Each refresh replaces the listener with one bound to this download object,
                    // so after rebinding to another item, a tap cannot report the old one.
                    tvImport.setThrottledClickListener {
                        onImportClick(download)
                    }

                    // The icon is set while hidden so the tag cache stays current for the next
                    // status that shows it.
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

}
