/*
 * Holds a list of CloudFileDownload items, creates a DownloadHolder for each row and binds items
 * to it. Progress and state changes arrive by task id. Each update method finds the first item
 * with that taskId, mutates it in place and calls notifyItemChanged with a payload. That routes
 * the row through bindItemWithPayloads to the holder's updateStatus instead of a full bind.
 */
package app.download.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemCloudBinding
import download.model.CloudFileDownload

class DownloadAdapter(
    val items: List<CloudFileDownload>,
) : RecyclerView.Adapter<DownloadHolder>() {
    /**
     * These are copied into each holder in onCreateViewHolder, so they must be assigned before the
     * RecyclerView creates rows. Later reassignments do not reach existing holders.
     */
    var onLongClick: (CloudFileDownload) -> Unit = ::ignoreLongClick
    var onIconClick: (CloudFileDownload) -> Unit = ::ignoreIconClick
    var onImportClick: (CloudFileDownload) -> Unit = ::ignoreImportClick
    var onDeleteClick: (CloudFileDownload) -> Unit = ::ignoreDeleteClick


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadHolder {
        val binding = ItemCloudBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DownloadHolder(binding)
            .apply {
                this.onLongClick = this@DownloadAdapter.onLongClick
                this.onIconClick = this@DownloadAdapter.onIconClick
                this.onImportClick = this@DownloadAdapter.onImportClick
                this.onDeleteClick = this@DownloadAdapter.onDeleteClick
            }
    }

    override fun getItemCount() = items.size


    override fun onBindViewHolder(holder: DownloadHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: DownloadHolder, position: Int, payloads: List<Any?>) {
        bindItemWithPayloads(holder, position, payloads)
    }


    fun bindItem(holder: DownloadHolder, position: Int) {
        // An out-of-range position leaves the holder untouched instead of throwing. The same guard
        // in bindItemWithPayloads also skips the full-bind fallback there.
        val download = items.getOrNull(position) ?: return
        holder.bind(position, download)
    }

    fun bindItemWithPayloads(holder: DownloadHolder, position: Int, payloads: List<Any?>) {
        val download = items.getOrNull(position) ?: return
        // With no payloads, the base implementation calls the two-argument onBindViewHolder, so
        // the row gets a full bind.
        if (payloads.isEmpty()) return super.onBindViewHolder(holder, position, payloads)
        // Each matching payload refreshes from the item at position, not from the payload object.
        // When RecyclerView merges several payloads, the refresh runs once per matching entry;
        // other payloads are ignored.
        payloads.forEach {
            if (it is CloudFileDownload) {
                holder.updateStatus(download)
            }else if(it is String && it == "status"){
                holder.updateStatus(download)
            }
        }
    }

    private fun ignoreLongClick(download: CloudFileDownload) {}

    private fun ignoreIconClick(download: CloudFileDownload) {}

    private fun ignoreImportClick(download: CloudFileDownload) {}

    private fun ignoreDeleteClick(download: CloudFileDownload) {}

    // 根据任务ID标记为下载中，并更新进度与速度
    fun updateProgress(taskId: Int, downloadSpeed: Int, downloaded: Long, total: Long) {
        val idx = items.indexOfFirst { it.taskId == taskId }
        if (idx < 0) return
        items[idx].status = 1
        // 计算进度百分比
        items[idx].progress = (downloaded * 100 / total).toInt()
        items[idx].downloadSpeed = downloadSpeed
        // The item itself is the payload. updateStatus below sends the string "status" instead,
        // and both reach holder.updateStatus.
        notifyItemChanged(idx, items[idx])
    }



    // 标记为完成
    fun markCompleted(taskId: Int) {
        val idx = items.indexOfFirst { it.taskId == taskId }
        if (idx < 0) return
        items[idx].status = 3
        notifyItemChanged(idx, items[idx])
    }

    // 标记为暂停
    fun markPaused(taskId: Int) {
        val idx = items.indexOfFirst { it.taskId == taskId }
        if (idx < 0) return
        items[idx].status =  2
        notifyItemChanged(idx, items[idx])
    }

    // 标记为下载中
    fun markDownloading(taskId: Int) {
        val idx = items.indexOfFirst { it.taskId == taskId }
        if (idx < 0) return
        items[idx].status =  1
        notifyItemChanged(idx, items[idx])
    }

    // 通用更新状态，不改进度等字段
    fun updateStatus(taskId: Int, status: Int) {
        val idx = items.indexOfFirst { it.taskId == taskId }
        if (idx < 0) return
        items[idx].status = status
        notifyItemChanged(idx, "status")
    }

}
