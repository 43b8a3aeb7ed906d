/*
 * Shows download records in a RecyclerView with a single holder type and supports both full binds
 * and payload-driven status refreshes. The four action callbacks are handed to each holder when it
 * is created. A full bind calls holder.bind with the position and record, and a partial bind calls
 * holder.updateStatus.
 */
package app.download.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import download.model.M3u8FileDownload
import databinding.ItemCloudBinding

class ItemActionAdapter(
    private val items: List<M3u8FileDownload>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 定义一个处理点击的函数类型
     */
    var onPrimaryAction: (M3u8FileDownload) -> Unit = {}
    var onSecondaryAction: (M3u8FileDownload) -> Unit = {}
    var onThirdAction: (M3u8FileDownload) -> Unit = {}
    var onFourthAction: (M3u8FileDownload) -> Unit = {}

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudDownloadHolder {
        // 公共布局实例化
        val binding = ItemCloudBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // 创建 Holder，并传入各个回调

         val holder = CloudDownloadHolder(binding)
         // The callbacks are copied into the holder when it is created, so they must be assigned
         // before the list is first laid out. Reassigning one later reaches only holders created
         // afterwards.
         holder.onLongClick = onPrimaryAction
         holder.onIconClick = onSecondaryAction
         holder.onImportClick = onThirdAction
         holder.onDeleteClick = onFourthAction
         return holder
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates CloudDownloadHolder, which is why this cast
        // matches.
        bindItem(holder as CloudDownloadHolder, position)
    }

    override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
         bindItemPartial(holder as CloudDownloadHolder, position, payloads)
    }

    // -------------------------------------------------------------------------
    // 具体的绑定逻辑 (Holder 直接执行赋值操作)
    // -------------------------------------------------------------------------

    /**
     * 完整绑定
     */
    private fun bindItem(holder: CloudDownloadHolder, position: Int) {
        // An out-of-range position binds nothing, and the row keeps its old contents.
        val item = items.getOrNull(position) ?: return
        holder.bind(position, item)
    }

    /**
     * 局部刷新
     */
    private fun bindItemPartial(holder: CloudDownloadHolder, position: Int, payloads: MutableList<Any>) {
        val item = items.getOrNull(position) ?: return

        // With no payloads, the base adapter's version falls back to the two-argument
        // onBindViewHolder, which gives a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Each payload triggers its own update, so duplicate payloads repeat updateStatus. A
        // record payload or the string "status" refreshes from the list's current item rather than
        // from the payload, and any other payload is ignored.
        for (payload in payloads) {
            when (payload) {
                is M3u8FileDownload -> {
                    holder.updateStatus(item)
                }
                is String -> {
                    when (payload) {
                        "status" -> holder.updateStatus(item)
                    }
                }
            }
        }
    }
}
