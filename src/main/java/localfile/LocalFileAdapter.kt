/*
 * Shows LocalServerFile rows in a RecyclerView and repaints them as upload status and progress
 * change. A full bind sets the title and description, then updateItemView rewrites the description
 * and progress bar by status. updateProgress and updateStatus change the model, then call
 * notifyItemChanged with a (key, value) Pair payload. That payload goes through bindPartial, which
 * reapplies the value and repaints only the status area instead of rebinding the whole row.
 */
package localfile

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.ItemLocalServerFileBinding
import kotlin.math.pow

class LocalFileAdapter(private val files: MutableList<LocalServerFile>) :
        RecyclerView.Adapter<LocalFileAdapter.FileViewHolder>() {

    /**
     * 刷新列表中的一个条目
     */
    private fun bindItem(holder: FileViewHolder, position: Int) {
        val file = files[position]
        holder.binding.tvTitle.text = file.fileName
        // For status codes 0 to 3, updateItemView overwrites this raw size; any other status
        // leaves it showing.
        holder.binding.tvDesc.text = "${file.fileSize}"
        updateItemView(holder, file)
    }

    /**
     * 只刷reuse区域内的某种数据（进度、状态）
     */
    private fun bindPartial(holder: FileViewHolder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView may merge several Pairs into one list, and each is applied in order. A
        // non-Pair, an unknown key or a null key is skipped, and a second value that is not an Int
        // throws ClassCastException.
        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                // 对每个 payload 进行处理
                if (payload is Pair<*, *>) {
                    when (payload.first as? String) {
                        "status" -> {
                            // "status" 类型的处理
                            val file = files[position]
                            file.status = payload.second as Int
                            updateItemView(holder, file)
                        }
                        "progress" -> {
                            // "progress" 类型的处理
                            val file = files[position]
                            file.progress = payload.second as Int
                            updateItemView(holder, file)
                        }
                    }
                }
            }
        } else {
            // With no payloads, the base implementation falls back to the two-argument
            // onBindViewHolder, that is, a full bindItem.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun addFile(localServerFile: LocalServerFile) {
        files.add(localServerFile)
        // The new item is appended, so its position is the last index.
        notifyItemInserted(files.size - 1)
    }

    private fun formatSize(size: Long): String {
        if (size <= 0) return "0 B"

        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is the base-1024 exponent: for 1536, log10(1536)/log10(1024) ≈ 1.06
        // truncates to 1, so the result is 1536/1024 = "1.5 KB".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()

        return String.format(
                "%.1f %s",
                size / 1024.0.pow(digitGroups.toDouble()),
                units[digitGroups]
        )
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
            holder: FileViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        bindPartial(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding =
                ItemLocalServerFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    override fun getItemCount(): Int = files.size

    class FileViewHolder(val binding: ItemLocalServerFileBinding) :
            RecyclerView.ViewHolder(binding.root)

    /**
     * 绑定进度，进度改变时使用
     */
    fun updateProgress(requestId: String, progress: Int) {
        /**
         * The first file with this requestId is used; an unknown id changes nothing.
         */
        val file = files.find { it.requestId == requestId }
        file ?: return
        file.progress = progress
        notifyItemChanged(files.indexOf(file), Pair("progress", file.progress))
    }

    /**
     * 绑定状态
     */
    fun updateStatus(requestId: String, status: Int) {
        val file = files.find { it.requestId == requestId }
        file ?: return
        file.status = status
        notifyItemChanged(files.indexOf(file), Pair("status", file.status))
    }

    /**
     * 根据状态绑定视图
     */
    private fun updateItemView(holder: FileViewHolder, file: LocalServerFile) {
        // The bar shows only while status is 1. Statuses 0 to 3 choose the description: waiting, a
        // percentage, the formatted size with done, or failure in a different color.
        holder.binding.progressBar.visibility =
                if (file.status == 1) View.VISIBLE else View.GONE

        when (file.status) {
            0 -> {
                holder.binding.tvDesc.text = "等待上传"
                holder.binding.tvDesc.setTextColor(Color.parseColor("#6D7980"))
            }
            1 -> {
                holder.binding.tvDesc.text = String.format("%d%%", file.progress)
                holder.binding.progressBar.progress = file.progress;
                holder.binding.tvDesc.setTextColor(Color.parseColor("#6D7980"))
            }
            2 -> {
                holder.binding.tvDesc.text =
                        String.format("%s %s", formatSize(file.fileSize), "完成");
                holder.binding.tvDesc.setTextColor(Color.parseColor("#6D7980"));
            }
            3 -> {
                holder.binding.tvDesc.text = "传输失败"
                holder.binding.tvDesc.setTextColor(Color.parseColor("#CE1D1E"));
            }
        }
    }
}
