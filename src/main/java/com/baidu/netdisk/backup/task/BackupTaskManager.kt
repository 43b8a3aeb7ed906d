/*
 * Runs the backup lifecycle on a single background HandlerThread. The post methods queue start,
 * pause, resume and stop messages, and TaskMessageHandler dispatches them to startBackup,
 * pauseTasks, resumeTasks and stopBackup. Resuming resets stored task states and starts scanners
 * and file monitors for enabled types that pass their privilege check. It then queues a count
 * update and a try-next. tryNext takes the next pending task from the provider and runs it as the
 * single currentJob, which must be cleared before another job can start. Foreground and network
 * callbacks post pause or resume, and state and count changes go to the optional listener.
 */
package com.baidu.netdisk.backup.task

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import app.backup.BackupConfig2
import app.backup.BackupConfig2 as BackupSettings
import backupstate.BackupStateManager
import document.DocumentPaths
import app.document.suffixesOf
import backup.monitor.FileMonitor
import backup.monitor.ForegroundMonitor
import backup.monitor.NetworkMonitor
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.backup.BackupInfo
import com.baidu.netdisk.backup.IBackupListener
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.constant.DocumentBackupType
import com.baidu.netdisk.backup.db.provider.BackupProviderHelper
import com.baidu.netdisk.backup.db.provider.BackupProviderUtils
import com.baidu.netdisk.backup.model.BackupState
import com.baidu.netdisk.backup.monitor.IForegroundListener
import com.baidu.netdisk.backup.monitor.INetworkListener
import com.baidu.netdisk.backup.scanner.ScannerManager
import com.baidu.netdisk.config.PersonalConfig
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.kernel.ApplicationUtil
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.util.network.ConnectivityState
import notification.BackupNotifier

/**
 * 备份任务管理者类
 */
object BackupTaskManager : IForegroundListener, INetworkListener {

    /**
     * 备份进度监听器
     */
    private var listener: IBackupListener? = null

    /**
     * 备份任务是否开始
     */
    @Volatile
    private var started: Boolean = false

    /**
     * 备份任务是否暂停
     */
    @Volatile
    private var paused: Boolean = false

    /**
     * 备份任务是否阻止下一个
     */
    @Volatile
    private var tryNextBlocked: Boolean = false

    /**
     * 当前备份上传任务
     */
    private var currentJob: BackupUploadJob? = null

    /**
     * 备份线程
     */
    private val handlerThread = HandlerThread("backup_task_manager", Process.THREAD_PRIORITY_BACKGROUND)

    /**
     * 唤醒后业务处理
     */
    private val resumeCallback: () -> Unit = {
        BackupTaskManager.requestUpdateCount()
        BackupTaskManager.requestTryNext()
    }

    /**
     * 文件类型变化通知器
     */
    private val typeChangeNotifier = FileMonitor(resumeCallback)

    /**
     * 备份线程Handler
     */
    private val handler: Handler

    /**
     * The thread is started before its looper is read, because a HandlerThread only provides its
     * looper once it runs. The state and count listeners are registered once, for the object's
     * lifetime.
     */
    init {
        handlerThread.start()
        handler = TaskMessageHandler(this, handlerThread.looper)
        BackupStateManager.setStateListener(
                BackupStateNotifier
        )
        BackupStateManager.setCountListener(
                TaskCountNotifier
        )
    }

    /**
     * 获取备份进度监听器
     */
    fun getBackupListener(): IBackupListener? {
        return listener
    }

    /**
     * 设置备份进度监听器
     */
    fun setBackupListener(listener: IBackupListener?) {
        this.listener = listener
    }

    /**
     * 备份任务是否开始
     */
    fun isStarted(): Boolean {
        return started
    }

    /**
     * 备份任务是否暂停
     */
    fun isPaused(): Boolean {
        return paused
    }

    /**
     * 开始备份
     */
    fun postStart() {
        handler.sendEmptyMessage(TaskMessageHandler.MSG_START)
    }

    /**
     * 暂停备份
     */
    fun postPause() {
        handler.sendEmptyMessage(TaskMessageHandler.MSG_PAUSE)
    }

    /**
     * 恢复备份
     */
    fun postResume() {
        handler.sendEmptyMessage(TaskMessageHandler.MSG_RESUME)
    }

    /**
     * 停止备份
     */
    fun postStop() {
        handler.sendEmptyMessage(TaskMessageHandler.MSG_STOP)
    }

    /**
     * 开始下一个备份任务
     */
    fun sendTryNext() {
        NetDiskLog.d("BackupTaskManager", "sendTryNext")

        // Only one job runs at a time. Nothing is queued before startBackup, while paused, while a
        // job is held in currentJob, or while tryNextBlocked is set.
        if (!started || paused || currentJob != null || tryNextBlocked) {
            return
        }

        //网络未连接
        if (!ConnectivityState.isConnected(BaseApplication.getInstance())) {
            // State 1 with code 2004 is what onStateChanged looks for, so a later connected
            // callback posts a resume.
            BackupStateManager.setBackupState(
                    1,
                    2004
            )
            return
        }

        //仅wifi备份开关
        val isWifiAvailable = NetworkMonitor.getWifiEnabled()
        // With Wi-Fi-only on and Wi-Fi off, the same state 1 / 2004 is recorded, so a later
        // connected callback also resumes.
        if (!isWifiAvailable && BackupSettings.isWifiOnly()) {
            BackupStateManager.setBackupState(
                    1,
                    2004
            )
            return
        }

        // State 2 must be set before queuing, because tryNext acts only in state 2; without it the
        // queued message would do nothing.
        if (BackupStateManager.getState() != 2) {
            BackupStateManager.setBackupState(
                    2,
                    1000
            )
        }
        handler.run {
            // Removing any pending MSG_TRY_NEXT first collapses repeated requests into one queued
            // message.
            removeMessages(TaskMessageHandler.MSG_TRY_NEXT)
            sendEmptyMessage(TaskMessageHandler.MSG_TRY_NEXT)
        }
    }

    /**
     * 备份上传任务结束后处理
     */
    fun onJobPause() {
        NetDiskLog.d("BackupTaskManager", "onJobPause")
        // Clearing currentJob lets the next sendTryNext pass its guard.
        currentJob = null
    }

    /**
     * 获取备份任务信息
     */
    fun getBackupInfo(): BackupInfo {
        val stateInfo = BackupStateManager.getBackupStateInfo()
        val totalCount = BackupStateManager.getTotalCount()
        val succeedCount = BackupStateManager.getSucceedCount()
        val failedCount = BackupStateManager.getFailedCount()
        // Example: total 10, succeeded 6 and failed 5 give -1, which is clamped to 0.
        val waitingCount = (totalCount - succeedCount - failedCount).coerceAtLeast(0)
        // In state 3 (paused) the waiting count goes to the paused count and running is 0. In any
        // other state it goes to the running count.
        val runningCount = if (stateInfo.state == 3) 0 else waitingCount
        val pausedCount = if (stateInfo.state == 3) waitingCount else 0
        val docRemotePath = DocumentPaths.getRemoteRootPath()

        // The last argument is true only when Wi-Fi-only is off, the state is 2 and the device is
        // connected.
        return BackupInfo(
                stateInfo,
                totalCount,
                succeedCount,
                failedCount,
                runningCount,
                pausedCount,
                docRemotePath,
                !BackupSettings.isWifiOnly()
                        && BackupStateManager.getState() == 2
                        && ConnectivityState.isConnected(BaseApplication.mContext)
        )
    }

    /**
     * 文件类型变化通知器
     */
    internal fun getTypeChangeNotifier(): FileMonitor {
        return typeChangeNotifier
    }

    /**
     * 当前备份上传任务
     */
    internal fun getCurrentJob(): BackupUploadJob? {
        return currentJob
    }

    /**
     * 清除当前备份上传任务
     */
    fun clearCurrentJob() {
        currentJob = null
    }

    /**
     * 请求更新备份数量
     */
    fun requestUpdateCount() {
        sendUpdateCount()
    }

    /**
     * 请求开始下一个备份任务
     */
    fun requestTryNext() {
        sendTryNext()
    }

    fun requestPause() {
        pauseTasks()
    }

    fun requestResume() {
        resumeTasks()
    }

    /**
     * 开始备份
     */
    fun startBackup(manager: BackupTaskManager) {
        NetDiskLog.d("BackupTaskManager", "onStart")

        // Repeated start messages are ignored once started is set.
        if (started) {
            return
        }

        started = true

        //删除失败的任务
        val helper = BackupProviderUtils.createHelper()

        // Failed rows are deleted and rows the server already holds are marked succeeded before
        // scanning resumes. A null helper skips this step.
        helper?.run {
            deleteFailedTasks()
            markSucceedTasksFromServer()
        }

        // The manager registers itself with both monitors, so onChanged and onStateChanged receive
        // their events.
        ForegroundMonitor
            .addListener(manager)

        NetworkMonitor
            .addListener(manager)

        //前后台切换回调
        with(ForegroundMonitor) {
            (ApplicationUtil.context as? Application)?.registerActivityLifecycleCallbacks(this)
            // Lifecycle callbacks are registered only when the context is an Application. The
            // foreground recheck is posted on the monitor's main handler.
            mainHandler.post(ForegroundMonitor.ForegroundRecheckRunnable)
        }

        // 主动刷新WIFI状态
        NetworkMonitor.refreshWifiState()

        // resumeTasks does the scanning and queuing; startBackup only enables it.
        resumeTasks()
    }

    /**
     * 更新备份任务数量
     */
    fun updateTaskCount() {
        NetDiskLog.d("BackupTaskManager", "onUpdateCount")

        val helper = BackupProviderUtils.createHelper()

        helper?.let {
            // countMap is keyed by stored state. Every value adds to the total, keys 4 and 5 give
            // succeeded and failed, and missing keys count as 0. Example: {1:3, 4:5, 5:2} gives
            // 10, 5 and 2.
            val countMap = helper.queryStateCount()
            val totalCount = countMap.values.sum()
            val succeedCount = countMap[4] ?: 0
            val failCount = countMap[5] ?: 0
            BackupStateManager.setCount(
                    totalCount,
                    succeedCount,
                    failCount
            )
        }
    }

    /**
     * 停止备份
     */
    fun stopBackup(manager: BackupTaskManager) {
        NetDiskLog.d("BackupTaskManager", "onStop")

        // pauseTasks runs while started is still true, because it returns early once started is
        // false. Reversing the order would skip stopping scans and monitors.
        pauseTasks()

        if (!started) {
            return
        }

        started = false

        //设置备份状态
        BackupStateManager
            .setBackupState(0, 0)

        //停止扫描
        ScannerManager
            .clearScanners()

        ForegroundMonitor
            .removeListener(manager)

        NetworkMonitor
            .removeListener(manager)

        //取消前后台切换回调
        with(ForegroundMonitor) {
            (ApplicationUtil.context as? Application)?.unregisterActivityLifecycleCallbacks(this)
            // Every pending callback on the monitor's main handler is removed, including a queued
            // foreground recheck.
            mainHandler.removeCallbacksAndMessages(null)
        }

        //取消网络回调
        NetworkMonitor.unregisterCallbackAsync()
    }

    /**
     * 暂停备份任务
     */
    fun pauseTasks() {
        NetDiskLog.d("BackupTaskManager", "onPause")

        // Pausing twice, or before start, has no effect.
        if (!started || paused) {
            return
        }

        // paused is set first so that sendUpdateCount and sendTryNext stop queuing. The type hooks
        // and scan callback are then removed, so no toggle or scan completion restarts work while
        // paused. State 3 / 1002 is recorded last.
        paused = true

        //取消类型变化事件监听
        BackupConfig2.setOnTypeChanged(null)

        //取消文档类型变化事件监听
        BackupConfig2.setOnDocumentTypeChanged(null)

        //取消唤醒后业务处理
        ScannerManager.setScanCallback(null)

        //停止扫描
        ScannerManager.stopAllScans()

        //停止所有文件类型变化通知器
        BackupType.values().forEach {
            // Every backup type is stopped, not only the enabled ones.
            typeChangeNotifier.stop(it)
        }

        //设置备份状态
        BackupStateManager
            .setBackupState(3, 1002)
    }

    /**
     * 恢复备份任务
     */
    fun resumeTasks() {
        NetDiskLog.d("BackupTaskManager", "onResume")

        // Without a prior start, resume does nothing.
        if (!started) {
            return
        }

        // Both flags are cleared before the final sendUpdateCount and sendTryNext, whose guards
        // would otherwise drop those calls.
        paused = false

        tryNextBlocked = false

        //重置数据库数据状态
        val helper = BackupProviderUtils.createHelper()

        helper?.run {
            // Stored rows in states 2 and 3 are updated. Tasks that failed only for lack of a
            // connection or for waiting on Wi-Fi are reset by error code; other failures stay as
            // they are.
            updateBackupState(2)
            updateBackupState(3)
            resetFailedTasksByErrorCode(ErrorCode.ERROR_NETWORK_NO_CONNECTION.mErrno)
            resetFailedTasksByErrorCode(ErrorCode.ERROR_WAITING_FOR_WIFI.mErrno)
        }

        //监听类型变化
        with(BackupConfig2) {
            // The handlers are installed again here because pauseTasks removes them.
            setOnTypeChanged(BackupTypeToggleHandler)
            setOnDocumentTypeChanged(DocumentTypeChangeHandler)
        }

        //扫描完成后执行业务
        ScannerManager.setScanCallback(resumeCallback)

        // A type is scanned and monitored only if it is enabled and its checker returns
        // ERROR_DEFAULT's code. For example, VIDEO is skipped until the next resume when its
        // fallback check returns anything else.
        BackupType.values().forEach { type ->
            if (BackupSettings.isTypeEnabled(type)) {
                val errorCode = PrivilegeCheckerFactory
                    .getPrivilegeChecker(type)
                    .check()
                if (errorCode == ErrorCode.ERROR_DEFAULT.mErrno) {
                    ScannerManager.startScan(type)
                    typeChangeNotifier.start(type)
                }
            }
        }

        BackupNotifier.clear()

        sendUpdateCount()
        sendTryNext()
    }

    /**
     * 发送更新备份数量消息
     */
    fun sendUpdateCount() {
        NetDiskLog.d("BackupTaskManager", "sendUpdateCount")
        // The request is dropped unless backup is started and not paused. Pending copies are
        // removed, so only one count update stays queued.
        if (started && !paused) {
            handler.run {
                removeMessages(TaskMessageHandler.MSG_UPDATE_COUNT)
                sendEmptyMessage(TaskMessageHandler.MSG_UPDATE_COUNT)
            }
        }
    }

    /**
     * 备份任务开始下一个
     */
    fun tryNext() {
        NetDiskLog.d("BackupTaskManager", "onTryNext")

        // A new provider helper is built on each call from the current account's bduss.
        val task = BackupProviderHelper(
                AccountUtils.getInstance().bduss,
                BaseApplication.getInstance()
        ).queryNextPendingTask()
        val stateManager = BackupStateManager
        // Nothing happens unless the state is 2. A pause that set state 3 after the message was
        // queued turns this call into a no-op.
        if (stateManager.getBackupStateInfo().state == 2) {
            if (task != null) {
                // Code 1001 is set only when it is not already current, which avoids a redundant
                // state update.
                if (stateManager.getBackupStateInfo().stateCode != 1001) {
                    stateManager.setBackupState(
                            2,
                            1001
                    )
                }
                val job = BackupUploadJob(task)
                // The job is recorded before start(), so an upload that ends at once clears it
                // through onJobPause; it must be cleared before another job can run.
                currentJob = job
                job.start()
            } else {
                NetDiskLog.d("BackupTaskManager", "task is null")
                // With no pending task, state 4 / 1003 is set and notifications cleared once every
                // scan has finished. Otherwise the state stays 2 with code 1000, and
                // resumeCallback requests another try when a scan completes.
                if (ScannerManager.isAllScanComplete()) {
                    stateManager.setBackupState(
                            4,
                            1003
                    )
                    BackupNotifier.clear()
                } else if (stateManager.getBackupStateInfo().stateCode != 1000) {
                    stateManager.setBackupState(
                            2,
                            1000
                    )
                }
            }
        }
    }

    /**
     * 任务消息处理
     */
    private class TaskMessageHandler(
            private val manager: BackupTaskManager,
            looper: Looper
    ) : Handler(looper) {

        /**
         * These are the message codes handled on the backup thread. The senders deduplicate the
         * try-next and count messages.
         */
        companion object {
            const val MSG_START = 0
            const val MSG_PAUSE = 1
            const val MSG_RESUME = 2
            const val MSG_STOP = 3
            const val MSG_TRY_NEXT = 4
            const val MSG_UPDATE_COUNT = 5
        }

        override fun handleMessage(msg: Message) {
            NetDiskLog.d("BackupTaskManager", "handleMessage ${msg.what}")
            // Every message runs on the single backup thread, so lifecycle calls queued through
            // the handler execute in order.
            when (msg.what) {
                MSG_START ->
                    manager.startBackup(BackupTaskManager)
                MSG_PAUSE ->
                    manager.requestPause()
                MSG_RESUME ->
                    manager.requestResume()
                MSG_STOP ->
                    manager.stopBackup(BackupTaskManager)
                MSG_TRY_NEXT ->
                    manager.tryNext()
                MSG_UPDATE_COUNT ->
                    manager.updateTaskCount()
                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * 前后台切换回调
     */
    override fun onChanged(foreground: Boolean) {
        // The saved flag records that this callback made the backgrounding pause, so a return to
        // the foreground resumes only a pause it caused.
        val autoResume =
                PersonalConfig.getInstance()
                        .getBoolean("key_pause_auto_resume", false)

        NetDiskLog.d(
                "BackupTaskManager",
                "onChanged foreground $foreground autoResume $autoResume"
        )

        // Going to the background pauses unless the state is already 3, and sets the flag. Coming
        // to the foreground resumes only when the flag is set, clearing it first. Example: a user
        // pause sets state 3, so going to the background leaves the flag unset and returning does
        // not resume.
        if (!foreground && BackupStateManager.getState() != 3) {
            postPause()
            PersonalConfig.getInstance()
                    .putBoolean("key_pause_auto_resume", true)
        } else if (foreground && autoResume) {
            PersonalConfig.getInstance()
                    .putBoolean("key_pause_auto_resume", false)
            postResume()
        }
    }

    /**
     * 网络变化回调
     */
    override fun onStateChanged(connected: Boolean) {
        val state = BackupStateManager.getBackupStateInfo()

        // Only the no-network or Wi-Fi-only stop (1 / 2004) is resumed; other states ignore
        // connectivity changes.
        if (connected
                && state.state == 1
                && state.stateCode == 2004) {
            postResume()
        }
    }

    /**
     * 备份状态通知器
     */
    private object BackupStateNotifier : (BackupState) -> Unit {
        /**
         * Each state change goes to whichever listener is set at call time; with no listener it is
         * dropped.
         */
        override fun invoke(p1: BackupState) {
            val listener = getBackupListener()
            listener?.onStateChanged(p1)
        }
    }

    /**
     * 备份任务数量通知器
     */
    private object TaskCountNotifier : (Int, Int, Int) -> Unit {
        /**
         * The three counts passed in are ignored. The listener instead receives a fresh
         * getBackupInfo read from BackupStateManager.
         */
        override fun invoke(p1: Int, p2: Int, p3: Int) {
            val listener = getBackupListener()
            listener?.onTaskCountChanged(getBackupInfo())
        }
    }

    /**
     * 点击类型变化事件监听
     */
    private object BackupTypeToggleHandler : (BackupType, Boolean) -> Unit {
        override fun invoke(p1: BackupType, p2: Boolean) {
            // Enabling a type starts its scan and file monitor; disabling stops both.
            if (p2) {
                //开启扫描
                ScannerManager
                    .startScan(p1)
                //开启文件类型变化监听者
                getTypeChangeNotifier().start(p1)
            } else {
                //关闭扫描
                ScannerManager
                    .stopScan(p1)
                //关闭文件类型变化监听者
                getTypeChangeNotifier().stop(p1)
            }
            //关闭当前处理的任务
            getCurrentJob()?.run {
                // The running job is cancelled only when it belongs to the toggled type, whether
                // the type was enabled or disabled. It is then cleared, and a count update and a
                // try-next are requested.
                if (this.backupTask.backupType == p1.type) {
                    this.cancelUpload()
                    clearCurrentJob()
                    requestUpdateCount()
                    requestTryNext()
                }
            }
        }
    }

    /**
     * 点击文档类型变化事件监听
     */
    private object DocumentTypeChangeHandler : (DocumentBackupType, Boolean) -> Unit {
        override fun invoke(p1: DocumentBackupType, p2: Boolean) {
            //关闭当前处理的任务
            getCurrentJob()?.run {
                // The running job is cancelled when it is a DOCUMENT task and its extension
                // is among the suffixes of the changed document type.
                if (this.backupTask.backupType == BackupType.DOCUMENT.type
                    && suffixesOf(p1).contains(this.backupTask.extension)) {
                    // currentJob is cleared directly so that requestTryNext can pass its guard and
                    // start the next task.
                    this.cancelUpload()
                    clearCurrentJob()
                    requestUpdateCount()
                    requestTryNext()
                }
            }
        }
    }

}
