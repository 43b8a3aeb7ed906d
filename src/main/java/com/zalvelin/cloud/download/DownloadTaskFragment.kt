/*
 * Drives a download list screen from DownloadManager by rebuilding CloudFileDownload rows in
 * downloadingItems from download records merged with file metadata, then pushing progress and
 * completion into downloadAdapter. cachedList keeps the raw UserDownloadInfo records, which are
 * used to map an fsId to its taskId for deletion and to decide whether the status monitor keeps
 * running. The state and speed listeners registered in loadData refresh lastUpdateTime. The
 * monitor coroutine started by onDataChanged forces a full reload when those callbacks stay quiet
 * longer than timeoutMillis. onDestroy unregisters the listeners, and onReleaseResources cancels
 * the monitor.
 */
package com.zalvelin.cloud.download

import androidx.lifecycle.lifecycleScope
import app.dialog2.TwoButtonDialog
import app.prefs.Logger
import com.baidu.netdisk.download.DownloadStatus
import com.baidu.netdisk.download.UserDownloadInfo
import com.calvorix.database.dao.BaiduCloudFileDownDao
import com.zalvelin.cloud.DownloadManager
import com.zalvelin.database.AppDataBase
import download.model.CloudFileDownload
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class DownloadTaskFragment() : BaseDownloadFragment() {
    /**
     * Needs an attached activity, so the first access must come after the fragment is attached.
     */
    private val downloadDao: BaiduCloudFileDownDao by lazy {
        AppDataBase.getInstance(requireActivity()).getBaiduCloudFileDownDao()
    }

    override fun loadData() {
        val mInstance = DownloadManager
        // Every speed report refreshes lastUpdateTime, which stops the monitor from forcing a
        // reload while reports keep arriving.
        mInstance.addStateListener(listCallback)
        mInstance.setSpeedListener { speedList ->
            lastUpdateTime = System.currentTimeMillis()
            for (it in speedList) {
                // The report's taskId is converted to Int to match row ids, and reports with no
                // matching row are ignored.
                val downloadInfo = downloadingItems.find { item -> item.taskId == it.taskId?.toInt() }
                if (downloadInfo != null) {
                    Logger.d("setDownloadSpeedCallback: $it")
                    if (it.status == DownloadStatus.RUNNING) {
                        // Progress changes only for RUNNING reports, and null sizes count as 0.
                        downloadAdapter.updateProgress(
                            downloadInfo.taskId,
                            (it.downloadSpeed ?: 0),
                            (it.downloadedSize ?: 0),
                            (it.fileSize ?: 0)
                        )
                    }
                    if (it.status == DownloadStatus.FINISH) {
                        downloadAdapter.markCompleted(downloadInfo.taskId)
                    }
                }
            }
        }
    }

    override fun clearItems() {
        // Despite its name, this does a full reload: it empties the rows, refills cachedList, and
        // rebuilds the rows from file metadata.
        DownloadManager.queryDownloadInfos { downloadInfos ->
            Logger.d("initView: $downloadInfos")
            // Records without an fsId get no metadata lookup, so they never become rows.
            val fsIds = downloadInfos.map { it.fsId }.filterNotNull()
            downloadingItems.clear()
            downloadAdapter.notifyDataSetChanged()
            cachedList.clear()
            cachedList.addAll(downloadInfos)
            Logger.d("initView: ${Thread.currentThread().name}")
            if (fsIds.isEmpty()) {
                Logger.d("initView: 没有下载任务 ${Thread.currentThread().name}")
                downloadAdapter.notifyDataSetChanged()
                notifyEmptyStateChanged()
            } else {
                // If the metadata result is null, nothing is rebuilt and the list stays empty from
                // the clear above.
                DownloadManager.queryFileMeta(fsIds) { cloudFiles ->
                    cloudFiles?.let {
                        val fileList = it.data.list
                        // Metadata entries with no matching cachedList record are dropped by
                        // mapNotNull.
                        val task = fileList.mapNotNull { file ->
                            val downloadInfo = cachedList.find { it.fsId == file.fsid }
                            downloadInfo?.let {
                                // These integer codes are what updateDownloadItem and
                                // removeDownload branch on: 0 waiting, 1 running, 2 paused.
                                val status = when (it.status) {
                                    DownloadStatus.WAITING -> 0
                                    DownloadStatus.RUNNING -> 1
                                    DownloadStatus.PAUSE -> 2
                                    DownloadStatus.FINISH -> 3
                                    DownloadStatus.FAIL -> 4
                                    else -> 5
                                }
                                val downloadedSize = it.downloadedSize ?: 0
                                val fileSize = it.fileSize ?: 0
                                // With 512 bytes downloaded of 2048, progress is 51200 / 2048 =
                                // 25, and a zero file size gives 0 instead of dividing by zero.
                                val progress =
                                    if (fileSize > 0) (downloadedSize * 100) / fileSize else 0

                                CloudFileDownload(
                                    it.fsId ?: 0,
                                    it.taskId?.toInt() ?: 0,
                                    file.server_filename,
                                    file.size,
                                    status,
                                    progress.toInt()
                                )
                            }
                        }.sortedWith(DescendingTaskIdComparator())
                        downloadingItems.clear()
                        downloadingItems.addAll(task)
                        downloadAdapter.notifyDataSetChanged()
                        notifyEmptyStateChanged()
                    }
                }
            }
        }
    }

    override fun updateDownloadItem(download: CloudFileDownload) {
        // A running or waiting task is paused first, and the confirm dialog appears only in the
        // pause callback.
        if (download.status == 1 || download.status == 0) {
            DownloadManager.pauseTask(download.taskId) {
                downloadAdapter.markPaused(download.taskId)
                showDeleteDialog(download)
            }
        } else {
            showDeleteDialog(download)
        }
    }

    private fun showDeleteDialog(download: CloudFileDownload) {
        TwoButtonDialog.showDanger(
            requireActivity(),
            "确认删除下载任务？",
            "删除"
        ) {
            // Confirming deletes the task and marks its row right away.
            removeByFsId(download.fsid.toString(), true)
        }
    }

    override fun removeByFsId(fsid: String, notifyAdapter: Boolean) {
        // Does nothing if the fragment is detached or if no cachedList record matches the fsid,
        // which is compared as a string.
        if (isAdded) {
            val taskId = cachedList.find {
                fsid == it.fsId.toString()
            }?.taskId
            if (taskId != null) {
                if (notifyAdapter) {
                    // The row status changes at once, before deleteTask calls back.
                    downloadAdapter.updateStatus(taskId, 6)
                }
                DownloadManager.deleteTask(fsid, taskId, true) {
                    // Cleanup runs on lifecycleScope, so the suspend database delete happens
                    // before the in-memory lists change.
                    lifecycleScope.launch {
                        deleteCloudVideoRecord(fsid)
                        cachedList.removeIf {
                            it.taskId == taskId
                        }
                        val index = downloadingItems.indexOfFirst { item -> item.taskId == taskId }
                        // A row that is already gone produces no removal notice.
                        if (index >= 0) {
                            downloadingItems.removeAt(index)
                            downloadAdapter.notifyItemRemoved(index)
                            notifyEmptyStateChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes lastUpdateTime and marks FINISH tasks complete; other statuses are ignored here.
     */
    private val listCallback: (List<UserDownloadInfo>) -> Unit = {
        lastUpdateTime = System.currentTimeMillis()
        it.forEach { info ->
            if (info.status == DownloadStatus.FINISH) {
                info.taskId?.let { taskId ->
                    downloadAdapter.markCompleted(taskId.toInt())
                }
            }
        }
    }
    /**
     * Holds at most one monitor job; onDataChanged cancels the old one before starting another.
     */
    private var statusMonitorJob: Job? = null
    /**
     * Written by both listeners and the monitor, and read only by the monitor.
     */
    private var lastUpdateTime: Long = 0

    override fun onDataChanged() {
        super.onDataChanged()
        // Cancelling first keeps repeated calls from running two monitor loops.
        onReleaseResources()
        // 记录最后一次回调时间
        lastUpdateTime = System.currentTimeMillis()
        // 启动定期状态监控
        statusMonitorJob = lifecycleScope.launch {
            while (isActive) {
                kotlinx.coroutines.delay(shortDelayMillis)
                // 检查是否有在下载中的任务
                val hasActiveDownload = cachedList.any {
                    it.status == DownloadStatus.RUNNING ||
                            it.status == DownloadStatus.WAITING
                }
                // With nothing running or waiting, the loop cancels its own job and exits.
                if (!hasActiveDownload) {
                    Logger.d("状态监控: 无活动任务，停止监控")
                    // 停止监控
                    onReleaseResources()
                    break
                }
                val now = System.currentTimeMillis()
                val timeSinceLastUpdate = now - lastUpdateTime
                // 仅当超过阈值无回调时才执行主动查询
                if (timeSinceLastUpdate > timeoutMillis) {
                    Logger.d("状态监控: ${timeSinceLastUpdate}ms 未更新，主动刷新状态")
                    clearItems()
                    lastUpdateTime = now
                } else {
                    Logger.d("状态监控: 距上次更新 ${timeSinceLastUpdate}ms，继续等待")
                }
            }
        }
    }

    override fun onReleaseResources() {
        super.onReleaseResources()
        statusMonitorJob?.cancel()
        statusMonitorJob = null
    }

    override fun onDestroy() {
        super.onDestroy()
        val mInstance = DownloadManager
        mInstance.removeStateListener(listCallback)
        // Clears the speed listener so it can no longer reach this fragment's adapter.
        mInstance.setSpeedListener(null)
    }

    suspend private fun deleteCloudVideoRecord(fsId: String) {
        // If no stored record matches the fsId, nothing is deleted.
        val video = downloadDao.getVideoByFsid(fsId) ?: return
        downloadDao.delete(video)
    }

    override fun removeDownload(download: CloudFileDownload) {
        // Toggles the task: waiting or paused tasks start, and running tasks pause. Codes 3 to 5
        // do nothing. The checks read the passed-in status, so only one branch fires.
        if (download.status == 0) {
            DownloadManager.startTask(download.taskId) {
                downloadAdapter.markDownloading(download.taskId)
                // 重新检查状态并开始监控
                onDataChanged()
            }
        }
        if (download.status == 1) {
            DownloadManager.pauseTask(download.taskId) {
                downloadAdapter.markPaused(download.taskId)
            }
        }
        if (download.status == 2) {
            DownloadManager.startTask(download.taskId) {
                downloadAdapter.markDownloading(download.taskId)
                // 重新检查状态并开始监控
                onDataChanged()
            }
        }
    }

    override fun updateDownload(download: CloudFileDownload) {
        // Deletes without a confirm dialog, unlike updateDownloadItem.
        removeByFsId(download.fsid.toString(),true)
    }

}
