/*
 * Shows a fixed list of cloud entries in a RecyclerView, with one row layout for directory entries
 * and another for file entries. getItemViewType picks the row type from the entry's subclass, and
 * onCreateViewHolder inflates the matching binding. onBindViewHolder then hands the entry to
 * bindDir or bindFile, which fill in the name and icon, and for files a date and size line. Every
 * bound row passes its clicks to onItemClick along with that row's entry.
 */
package app.download.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image2.loadWith
import app.prefs.FileSizeFormatter
import app.ui.setThrottledClickListener
import com.zalvelin.cloud.R
import download.model.CloudFileBean
import databinding.ItemDirBinding
import databinding.ItemFileBinding
import java.text.SimpleDateFormat
import java.util.Locale

class CloudFileAdapter(
    private val items: List<CloudFileBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One formatter, in the device's default locale, is reused for every file row and prints
     * year.month.day.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    /**
     * 定义一个处理点击的函数类型
     */
    var onItemClick: (CloudFileBean) -> Unit = {}

    companion object {
        const val TYPE_DIR = 0
        const val TYPE_FILE = 1
    }

    /**
     * The when has no else branch, so DirBean and FileBean are the only CloudFileBean kinds.
     * onBindViewHolder relies on this mapping when it casts the entry.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is CloudFileBean.DirBean -> TYPE_DIR
            is CloudFileBean.FileBean -> TYPE_FILE
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_DIR -> {
                val binding = ItemDirBinding.inflate(inflater, parent, false)
                DirViewHolder(binding)
            }

            TYPE_FILE -> {
                val binding = ItemFileBinding.inflate(inflater, parent, false)
                FileViewHolder(binding)
            }

            else -> throw IllegalArgumentException("viewType is invalid")
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is DirViewHolder -> bindDir(holder, item as CloudFileBean.DirBean)
            is FileViewHolder -> bindFile(holder, item as CloudFileBean.FileBean)
        }
        // onItemClick is read when the click happens, not when the row is bound, so a handler
        // assigned later also applies to rows already on screen.
        holder.itemView.setThrottledClickListener {
            onItemClick.invoke(item)
        }
    }

    private fun bindDir(holder: DirViewHolder, item: CloudFileBean.DirBean) {
        val info = item.info
        val isdir = info.isdir
        val thumbUrl = info.thumbs?.url1
        val category = info.category
        val size: Long = info.size
        // Takes the text after the last slash, e.g. "/videos/clips" gives "clips". A path ending
        // in a slash gives an empty name.
        val name = info.path.split("/").last()
        holder.binding.run {
            tvName.text = name
            ivIcon.setImageResource(R.drawable.icon_list_wenjianjia)
        }
    }

    private fun bindFile(holder: FileViewHolder, item: CloudFileBean.FileBean) {
        val info = item.info
        val isdir = info.isdir == 1 //是否文件夹
        val thumbUrl = info.thumbs?.url1//网盘缩略图
        val category = info.category
        val size: Long = info.size
        val name = info.path.split("/").last()
        // Multiplies seconds by 1000 to get the milliseconds the formatter expects, e.g. 86400
        // becomes 86400000.
        val mtime = info.local_mtime * 1000
        val md5 = info.md5
        val formattedDate = dateFormat.format(mtime)


        holder.binding.run {
            tvName.text = name
            // The info line reads "<date> - <size>", with the size text coming from
            // FileSizeFormatter.
            val formattedText = String.format("%s - %s", formattedDate, FileSizeFormatter.format(size, 1))
            tvInfo.text = formattedText
            // Every path sets ivIcon, so a recycled row never keeps the previous entry's picture.
            // A non-blank thumbnail URL is loaded; otherwise isdir == 1 picks the folder icon and
            // any other value picks the video icon.
            if (!thumbUrl.isNullOrBlank()) {
                ivIcon.loadWith(thumbUrl)
            } else {
                if (isdir) {
                    ivIcon.setImageResource(R.drawable.icon_list_wenjianjia)
                } else {
                    ivIcon.setImageResource(R.drawable.icon_list_video)
                }
            }
        }
    }

    class DirViewHolder(val binding: ItemDirBinding) :
        RecyclerView.ViewHolder(binding.root)

    class FileViewHolder(val binding: ItemFileBinding) :
        RecyclerView.ViewHolder(binding.root)
}
