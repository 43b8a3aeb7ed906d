/*
 * Shows M3U8 download tasks as a list, reading rows from the database off the main thread and
 * blending in live progress from M3U8DownloadManager's runtime snapshot. Two event-bus handlers
 * keep it current. A per-task change patches one row in place, and a list change schedules a
 * debounced full reload. Row buttons forward pause, start or delete requests to
 * M3U8DownloadManager from the fragment's lifecycle scope. The DAO is built lazily from the host
 * activity, so requireActivity runs on first use rather than at construction.
 */
package com.zalvelin.cloud.download

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog2.TwoButtonDialog
import app.prefs.Logger
import com.calvorix.database.dao.M3U8FileDownDao
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.M3U8DownTask
import com.zalvelin.pay.M3U8DownloadManager
import download.model.M3u8FileDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class M3U8DownloadFragment : DownloadTaskFragment() {
    /**
     * Holds the pending debounced reload so that a newer request can cancel it.
     */
    private var scheduledJob: Job? = null
    /**
     * Deferred because requireActivity throws if it is called before the fragment is attached.
     */
    private val daoLazy = lazy { createDao(this) }

    companion object {
        fun newInstance(): BaseDownloadFragment {
            val bundle = Bundle()
            val fragment = M3U8DownloadFragment()
            fragment.arguments = bundle
            return fragment
        }

        private fun createDao(fragment: M3U8DownloadFragment): M3U8FileDownDao {
            return AppDataBase.getInstance(fragment.requireActivity()).getM3U8FileDownDao()
        }

        private fun fetchDao(fragment: M3U8DownloadFragment): M3U8FileDownDao = fragment.getDao()

        private fun rescheduleLoad(fragment: M3U8DownloadFragment) {
            fragment.scheduleLoadTasks()
        }

        private fun convertTask(fragment: M3U8DownloadFragment, task: M3U8DownTask): M3u8FileDownload =
            fragment.toUiTask(task)

        /**
         * Directories and names ending in ".down" are left out, so only completed files count
         * toward the size.
         */
        private fun isFinishedFile(file: File): Boolean =
            file.isFile && !file.name.endsWith(".down")

        private fun onTaskClick(fragment: M3U8DownloadFragment, download: M3u8FileDownload) {
            Logger.log("M3U8UI btClick taskId=${download.taskId} status=${download.status} time=${System.currentTimeMillis()}")
            fragment.lifecycleScope.launch {
                // Status 1 pauses, and 0, 2 or 4 start the task at once; any other code (3, 5 or
                // 6) launches a coroutine that does nothing.
                when (download.status) {
                    1 -> {
                        Logger.log("M3U8UI call pause taskId=${download.taskId} time=${System.currentTimeMillis()}")
                        M3U8DownloadManager.pause(fragment.requireContext(), download.taskId)
                    }

                    0,
                    2,
                    4 -> {
                        Logger.log("M3U8UI call startNow taskId=${download.taskId} time=${System.currentTimeMillis()}")
                        M3U8DownloadManager.startNow(fragment.requireContext(), download.taskId)
                    }
                }
            }
        }

        private fun onTaskDelete(fragment: M3U8DownloadFragment, download: M3u8FileDownload) {
            fragment.lifecycleScope.launch {
                M3U8DownloadManager.delete(fragment.requireContext(), download.taskId)
            }
        }

        /**
         * Reached from the primary action, this asks for confirmation first, whereas onTaskDelete
         * on the fourth action deletes immediately.
         */
        private fun onTaskDeleteRequest(fragment: M3U8DownloadFragment, download: M3u8FileDownload) {
            TwoButtonDialog.showDanger(fragment.requireActivity(), "确认删除下载任务？", "删除") {
                deleteTask(fragment, download)
            }
        }

        private fun deleteTask(fragment: M3U8DownloadFragment, download: M3u8FileDownload) {
            fragment.lifecycleScope.launch {
                M3U8DownloadManager.delete(fragment.requireContext(), download.taskId)
            }
        }
    }

    fun getDao(): M3U8FileDownDao {
        return daoLazy.value
    }

    override fun reloadItems() {
        lifecycleScope.launch {
            val loadStartMs = System.currentTimeMillis()
            Logger.log("M3U8UI loadM3U8Tasks start time=$loadStartMs")
            // The query and mapping run on IO because toUiTask may walk the disk for each task;
            // the list and adapter are touched only after returning to the main thread.
            val tasks = withContext(Dispatchers.IO) {
                fetchDao(this@M3U8DownloadFragment).all().map { convertTask(this@M3U8DownloadFragment, it) }
            }
            completedItems.clear()
            completedItems.addAll(tasks)
            completedAdapter.notifyDataSetChanged()
            notifyEmptyStateChanged()
            Logger.log("M3U8UI loadM3U8Tasks end cost=${System.currentTimeMillis() - loadStartMs}ms size=${tasks.size}")
        }
    }

    fun refreshSingleTask(taskId: Long) {
        lifecycleScope.launch {
            val startMs = System.currentTimeMillis()
            val loaded = withContext(Dispatchers.IO) {
                fetchDao(this@M3U8DownloadFragment).getVideoById(taskId)?.let { convertTask(this@M3U8DownloadFragment, it) }
            }
            val items = completedItems
            val index = items.indexOfFirst { it.taskId == taskId }
            // Four cases follow. If the row is gone from the database it is removed. If it exists
            // in both places it is patched in place. If it is in the database but not yet listed,
            // the position is unknown, so a full reload is scheduled. If it is in neither, nothing
            // happens.
            if (loaded == null && index >= 0) {
                items.removeAt(index)
                completedAdapter.notifyItemRemoved(index)
                notifyEmptyStateChanged()
            } else if (loaded != null && index >= 0) {
                // Only the mutable progress fields are copied onto the existing object; name and
                // url keep their earlier values.
                val current = items[index]
                current.fileDir = loaded.fileDir
                current.size = loaded.size
                current.status = loaded.status
                current.progress = loaded.progress
                current.downloadSpeed = loaded.downloadSpeed
                completedAdapter.notifyItemChanged(index, current)
            } else if (loaded != null) {
                rescheduleLoad(this@M3U8DownloadFragment)
            }
            Logger.log("M3U8UI refreshSingleTask taskId=$taskId cost=${System.currentTimeMillis() - startMs}ms found=${loaded != null} index=$index")
        }
    }

    fun scheduleLoadTasks() {
        // Cancelling the previous job means a burst of calls within 120 ms produces a single
        // reload.
        scheduledJob?.cancel()
        scheduledJob = lifecycleScope.launch {
            delay(120)
            // The fragment may detach during the delay, and reloading then would reach
            // requireActivity through the lazy DAO.
            if (!isAdded) {
                return@launch
            }
            reloadItems()
        }
    }

    fun toUiTask(task: M3U8DownTask): M3u8FileDownload {
        val runtimeSnapshot = M3U8DownloadManager.getRuntimeSnapshot(task.id)
        val totalTs = task.segmentGroups.sumOf { it.urls.size }
        // A live snapshot wins; otherwise progress is truncated integer percent, e.g. done 12 of 3
        // groups × 10 urls gives 12*100/30 = 40, and a zero total returns 0 instead of dividing by
        // zero.
        val progress = when {
            runtimeSnapshot != null -> runtimeSnapshot.progress
            totalTs <= 0 -> 0
            else -> (task.done * 100 / totalTs)
        }
        val downloadedBytes = runtimeSnapshot?.downloadedBytes ?: getDownloadedSize(task)
        // A blank name falls back to the last URL path segment without its query, e.g.
        // ".../a/index.m3u8?t=1" gives "index.m3u8".
        return M3u8FileDownload(
            taskId = task.id,
            name = task.name.ifBlank { task.url.substringAfterLast('/').substringBefore('?') },
            url = task.url,
            fileDir = task.fileDir,
            size = downloadedBytes,
            status = mapStatusCode(task.status),
            progress = progress,
            downloadSpeed = runtimeSnapshot?.downloadSpeed ?: 0
        )
    }

    fun mapStatusCode(status: Int): Int {
        // Known codes pass through unchanged; anything else maps to 5
        return when (status) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            6 -> 6
            else -> 5
        }
    }

    /**
     * 统计大小
     */
    fun getDownloadedSize(task: M3U8DownTask): Long {
        // Sizes the parent of fileDir recursively, so sibling entries under that parent are
        // counted too; a path with no parent is walked itself, and a missing directory yields 0.
        val dir = File(task.fileDir)
        val taskDir = dir.parentFile ?: dir
        if (!taskDir.exists()) {
            return 0L
        }
        var totalSize = 0L
        for (file in taskDir.walk().filter { isFinishedFile(it) }) {
            totalSize += file.length()
        }
        return totalSize
    }

    override fun onDataChanged() {
        super.onDataChanged()
    }

    override fun initView(view: View) {
        super.initView(view)
        // 设置适配器事件
        completedAdapter.onSecondaryAction = { download -> onTaskClick(this, download) }
        completedAdapter.onFourthAction = { download -> onTaskDelete(this, download) }
        completedAdapter.onPrimaryAction = { download -> onTaskDeleteRequest(this, download) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onM3U8TaskChanged(event: M3U8DownloadManager.TaskChangedEvent) {
        // Events can arrive after detachment; they are dropped here rather than touching a
        // detached fragment.
        if (!isAdded) {
            return
        }
        Logger.log("M3U8UI event TaskChanged taskId=${event.taskId} time=${System.currentTimeMillis()}")
        refreshSingleTask(event.taskId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onM3U8TaskListChanged(event: M3U8DownloadManager.TaskListChangedEvent) {
        if (!isAdded) {
            return
        }
        Logger.log("M3U8UI event TaskListChanged time=${System.currentTimeMillis()}")
        // Goes through the debounce rather than reloading directly, so repeated list events
        // coalesce.
        scheduleLoadTasks()
    }
}
