/*
 * Shows cloud download tasks in a list, with controls to start, pause and delete them.
 * loadDownloads first asks DownloadManager for task infos, then fetches file metadata for their
 * fsIds, joins the two into CloudFileDownload rows and refreshes the adapter. The state and speed
 * listeners registered in initData push progress and completion, and each callback stamps
 * lastUpdateTime. While any task is running or waiting, a lifecycle-scoped monitor reloads the
 * list when no callback has arrived for over 10 s. Pause and destroy cancel the monitor; resume
 * restarts it through refreshAll.
 */
package com.zalvelin.cloud

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.baidu.netdisk.download.DownloadStatus
import com.baidu.netdisk.download.UserDownloadInfo
import com.calvorix.database.dao.BaiduCloudFileDownDao
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.database.AppDataBase
import app.base.BaseFragment
import app.download.list.DownloadAdapter
import app.dialog2.TwoButtonDialog
import app.prefs.Logger
import download.model.CloudFileDownload
import databinding.FragmentDownloadBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaiduCloudDownloadFragment : BaseFragment<FragmentDownloadBinding>() {
    // 空状态回调：当下载列表数据变化时通知 Activity/上层
    var emptyListener: ((Boolean) -> Unit) = {}

    // 通知上层当前是否为空（true 表示空，false 表示非空）
    private fun notifyEmptyState() {
        // Emptiness is judged by the displayed rows, not by downloadInfos, so infos whose metadata
        // never arrived count as empty.
        emptyListener(downloadList.isEmpty())
    }

    // 下载列表（按任务 ID 倒序排序）
    val downloadList = ArrayList<CloudFileDownload>()
    // 下载状态列表
    val downloadInfos = ArrayList<UserDownloadInfo>()
    // 下载列表适配器
    val adapter = DownloadAdapter(downloadList)

    // 下载 item 点击回调：外部注入
    var downloadClickListener: ((CloudFileDownload) -> Unit) = { _ -> }

    // ==================== 状态监控 ====================
    // 上次状态更新时间戳
    private var lastUpdateTime = 0L
    // 状态监控 Job
    private var statusJob: Job? = null
    // 超过该时长（毫秒）未更新则主动刷新
    private val refreshTimeout = 10000L
    // 状态监控间隔（毫秒）
    private val monitorInterval = 5000L

    // 删除数据库视频点播记录的挂起函数
    private val daoLazy = lazy { AppDataBase.getInstance(requireActivity()).getBaiduCloudFileDownDao() }
    /**
     * If no record matches fsId, this returns without deleting anything.
     */
    suspend fun deleteVideoRecord(fsId: String) {
        // The DAO is resolved on first use through requireActivity, so that first call must happen
        // while the fragment is attached.
        val dao: BaiduCloudFileDownDao = daoLazy.value
        val video = dao.getVideoByFsid(fsId) ?: return
        dao.delete(video)
    }
    // ==================== 公开方法：外部调用控制 ====================
    // 加载下载列表（查询任务信息 + 文件元数据）
    fun loadDownloads() {
        DownloadManager.queryDownloadInfos { infos ->
            Logger.log("initView: $infos")
            // Infos with a null fsId are left out of the metadata query but still kept in
            // downloadInfos, so the monitor and removeDownload still see them.
            val fileIds = infos.mapNotNull { it.fsId }
            downloadList.clear()
            // The list is emptied and redrawn at once, so it stays blank until the metadata
            // callback fills it.
            adapter.notifyDataSetChanged()
            downloadInfos.clear()
            downloadInfos.addAll(infos)
            Logger.log("initView: ${Thread.currentThread().name}")
            if (fileIds.isEmpty()) {
                Logger.log("initView: 没有下载任务 ${Thread.currentThread().name}")
                adapter.notifyDataSetChanged()
                notifyEmptyState()
            } else {
                DownloadManager.queryFileMeta(fileIds) { result ->
                    result?.let {
                        val metaList = it.data.list
                        val mapped = metaList.mapNotNull { meta ->
                            val info = downloadInfos.firstOrNull { it.fsId == meta.fsid }
                            info?.let {
                                // Rows use int codes: 0 waiting, 1 running, 2 paused, 3 finished,
                                // 4 failed, 5 other. removeDownload sets 6 while a delete is in
                                // flight.
                                val status = when (it.status) {
                                    DownloadStatus.WAITING -> 0
                                    DownloadStatus.RUNNING -> 1
                                    DownloadStatus.PAUSE -> 2
                                    DownloadStatus.FINISH -> 3
                                    DownloadStatus.FAIL -> 4
                                    else -> 5
                                }
                                // Null sizes count as 0, which calculateProgress turns into 0%.
                                val processPercent = calculateProgress(it.downloadedSize ?: 0, it.fileSize ?: 0)
                                CloudFileDownload(
                                    fsid = it.fsId ?: 0,
                                    taskId = it.taskId ?: 0,
                                    filename = meta.server_filename,
                                    size = meta.size,
                                    status = status,
                                    process = processPercent
                                )
                            }
                        }.sortedWith(DownloadComparator())
                        downloadList.clear()
                        downloadList.addAll(mapped)
                        adapter.notifyDataSetChanged()
                        notifyEmptyState()
                    }
                }
            }
        }
    }

    // 计算下载进度百分比
    private fun calculateProgress(downloaded: Long, total: Long): Int {
        // Integer math truncates. For example, 1023 of 2048 bytes gives 102300/2048 = 49. A zero
        // or negative total yields 0 instead of dividing by zero.
        return if (total > 0L) ((downloaded * 100) / total).toInt() else 0
    }

    // 刷新所有下载信息（列表 + 状态监控）
    fun refreshAll() {
        loadDownloads()
        // Restarting here resets lastUpdateTime, so a refresh never starts the monitor already
        // counting as stale.
        startStatusMonitor()
    }

    // 启动状态监控协程
    private fun startStatusMonitor() {
        // Cancelling first keeps at most one monitor job alive.
        cancelStatusMonitor()
        lastUpdateTime = System.currentTimeMillis()
        statusJob = lifecycleScope.launch {
            if (!isActive) return@launch
            delay(monitorInterval)
            // The condition is re-read on every pass from downloadInfos, which loadDownloads
            // replaces. Checks run every 5 s. With no callbacks, the check near 10 s sits at the
            // strict > boundary, so a reload happens at about 10 or 15 s.
            while (downloadInfos.any { it.status == DownloadStatus.RUNNING || it.status == DownloadStatus.WAITING }) {
                val now = System.currentTimeMillis()
                val timeSinceLastUpdate = now - lastUpdateTime
                if (timeSinceLastUpdate > refreshTimeout) {
                    Logger.log("状态监控: ${timeSinceLastUpdate}ms 未更新，主动刷新状态")
                    // loadDownloads is asynchronous, so the loop does not wait for the new infos
                    // before its next delay.
                    loadDownloads()
                    lastUpdateTime = now
                } else {
                    Logger.log("状态监控: 距上次更新 ${timeSinceLastUpdate}ms，继续等待")
                }
                if (!isActive) return@launch
                delay(monitorInterval)
            }
            Logger.log("状态监控: 无活动任务，停止监控")
            // The job clears its own reference once no running or waiting task remains.
            cancelStatusMonitor()
        }
    }

    // 取消状态监控协程
    private fun cancelStatusMonitor() {
        statusJob?.cancel()
        statusJob = null
    }

    // ==================== 内部方法：用户操作 + UI 回调绑定 ====================
    // 请求删除：运行中/等待中的任务先暂停再删除，已完成/暂停/失败等直接删除
    private fun requestDelete(download: CloudFileDownload) {
        // 如果是下载中的先暂停
        if (download.status == 1 || download.status == 0) {
            // An active task is paused before the confirm dialog shows, and its row is marked
            // paused even if the user then cancels.
            DownloadManager.pauseTask(download.taskId) {
                adapter.markPaused(download.taskId)
                showDeleteDialog(download)
            }
            return
        }
        // 其他状态(已完成/暂停中/失败/移除)直接弹确认删除
        showDeleteDialog(download)
    }

    // 显示删除确认对话框
    private fun showDeleteDialog(download: CloudFileDownload) {
        TwoButtonDialog.showDanger(
            activity = requireActivity(),
            title = "确认删除下载任务？",
            confirmText = "删除",
            confirmClick = {
                removeDownload(download.fsid.toString(), true)
            }
        )
    }

    // 删除下载任务：先调用SDK删除任务，完成后再删除DB记录并更新列表
    fun removeDownload(fsid: String, notifyAdapter: Boolean) {
        if (!isAdded) return
        // The match compares the string form of each fsId with the argument.
        val index = downloadInfos.indexOfFirst { it.fsId.toString() == fsid }
        if (index < 0) return
        // A task without a taskId cannot be deleted through the SDK, so nothing happens.
        val taskId = downloadInfos[index].taskId ?: return
        if (notifyAdapter) {
            // Status 6 makes long-press ignore the row until its removal finishes.
            adapter.updateStatus(taskId, 6)
        }
        DownloadManager.deleteTask(fsid, taskId, true) {
            lifecycleScope.launch {
                // 先删除数据库记录，完成后再从列表中移除
                deleteVideoRecord(fsid)
                // Pruning downloadInfos keeps the monitor from waiting on a deleted task.
                downloadInfos.removeIf { it.taskId == taskId }
                val removeIndex = downloadList.indexOfFirst { it.taskId == taskId }
                if (removeIndex >= 0) {
                    downloadList.removeAt(removeIndex)
                    adapter.notifyItemRemoved(removeIndex)
                    notifyEmptyState()
                }
            }
        }
    }

    private class DownloadComparator : Comparator<CloudFileDownload> {
        override fun compare(o1: CloudFileDownload, o2: CloudFileDownload): Int {
            // The arguments are swapped, so rows sort by descending taskId. For example, 3, 7, 5
            // become 7, 5, 3.
            return compareValues(o2.taskId, o1.taskId)
        }
    }

    // ==================== 事件总线：下载状态变更 ====================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: DownloadManager.DownloadsChangedEvent) {
        // 只在页面可见时刷新列表，避免后台无谓刷新
        if (isAdded && lifecycle.currentState == Lifecycle.State.RESUMED) {
            // Events that arrive while the fragment is not resumed are dropped; onResume reloads
            // anyway.
            refreshAll()
        }
    }

    // ==================== 状态变更回调：SDK下载状态 ====================
    private val listListener: (MutableList<UserDownloadInfo>) -> Unit = { list ->
        lastUpdateTime = System.currentTimeMillis()
        list.forEach {
            if (it.status == DownloadStatus.FINISH) {
                // This listener only marks finished rows. It does not update downloadInfos, so the
                // monitor learns of completion only when a reload happens.
                it.taskId?.let { id -> adapter.markCompleted(id) }
            }
        }
    }

    // ==================== 生命周期回调 ====================
    override fun initView(view: View) {
        lifecycle.addObserver(EventLifecycle())
        // 如果是已完成的 item 则回调点击事件
        adapter.setOnImportClick { item ->
            if (item.status == 3) {
                downloadClickListener(item)
            }
        }
        // 删除操作：从列表中移除（不弹窗
        adapter.setOnDeleteClick { item ->
            removeDownload(item.fsid.toString(), true)
        }
        // 长按删除
        adapter.setOnLongClick { item ->
            if (item.status != 6) {
                // Confirming the dialog leads into removeDownload.
                requestDelete(item)
            }
        }
        // 点击事件（如果是已暂停或者等待中 则重新开始，如果是下载中 则暂停
        adapter.setOnIconClick { item ->
            if (item.status == 0) {
                // Status 0 and status 2 both start the task, and the monitor restarts so the
                // now-running task is watched.
                DownloadManager.startTask(item.taskId) { ok -> adapter.markDownloading(item.taskId); startStatusMonitor() }
            }
            if (item.status == 1) {
                // Pausing does not touch the monitor; it keeps polling until no task in
                // downloadInfos is running or waiting.
                DownloadManager.pauseTask(item.taskId) { ok -> adapter.markPaused(item.taskId) }
            }
            if (item.status == 2) {
                DownloadManager.startTask(item.taskId) { ok -> adapter.markDownloading(item.taskId); startStatusMonitor() }
            }
        }
        // The adapter is attached after the callbacks are set, so every row binds with them.
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        // listListener is a field, so the same instance can be removed in onDestroy.
        DownloadManager.addStateListener(listListener)
        DownloadManager.setSpeedListener { list ->
            lastUpdateTime = System.currentTimeMillis()
            list.forEach { info ->
                val index = downloadList.indexOfFirst { it.taskId == info.taskId }
                // Speed updates for tasks not yet listed are ignored.
                if (index < 0) return@forEach
                Logger.log("setDownloadSpeedCallback: $info")
                if (info.status == DownloadStatus.RUNNING) {
                    // Progress is applied only to running tasks; other statuses change a row only
                    // on FINISH.
                    adapter.updateProgress(
                        downloadList[index].taskId,
                        info.downloadSpeed ?: 0,
                        info.downloadedSize ?: 0,
                        info.fileSize ?: 0
                    )
                }
                if (info.status == DownloadStatus.FINISH) {
                    adapter.markCompleted(downloadList[index].taskId)
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops any further reloads.
        cancelStatusMonitor()
        DownloadManager.removeStateListener(listListener)
        // Passing null clears the speed callback so it no longer references this fragment.
        DownloadManager.setSpeedListener(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the fragment is hidden, and onResume rebuilds it.
        cancelStatusMonitor()
    }

    override fun onResume() {
        super.onResume()
        // Without a ready SDK, neither the list nor the monitor is refreshed.
        if (DownloadManager.isSdkReady()) {
            refreshAll()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDownloadBinding {
        return FragmentDownloadBinding.inflate(inflater, container, false)
    }

    companion object
}
