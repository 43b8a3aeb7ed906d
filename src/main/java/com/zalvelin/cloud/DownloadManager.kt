/*
 * Wraps a download SDK and a cloud file-metadata service in one app-wide singleton. init starts
 * SDK initialisation, and InitCallback then applies a config, marks the SDK ready, posts
 * DownloadsChangedEvent and registers the state and speed callbacks, in that order. Those
 * callbacks switch to the main thread, fan the task list out to listeners and rewrite the shared
 * taskList. taskList in turn drives the foreground service through updateForegroundService. Start,
 * pause and delete requests patch taskList on success before calling the caller back on the main
 * thread, and cleanSdk resets the flags so init can run again.
 */
package com.zalvelin.cloud

import android.content.Context
import android.os.Parcelable
import android.os.Handler
import android.os.Looper
import com.baidu.netdisk.TorvatixFile
import com.baidu.netdisk.TorvatixTransmit
import com.baidu.netdisk.cloudfile.FileMetaData
import com.baidu.netdisk.cloudfile.FileMetaRequest
import com.baidu.netdisk.cloudfile.FileMetaResult
import com.baidu.netdisk.download.DownloadStatus
import com.baidu.netdisk.download.NetdiskDownloadConfig
import com.baidu.netdisk.download.UserDownloadInfo
import com.baidu.netdisk.download.UserDownloadResult
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import org.greenrobot.eventbus.EventBus
import app.prefs.Logger

/**
 * SDK callbacks reach taskList and the listener lists only through runOnMainThread, so all of
 * those writes happen on the main thread.
 */
object DownloadManager {

    // SDK 初始化完成后发送的事件
    object DownloadsChangedEvent
    // 是否已开始初始化
    private var initStarted = false
    // 是否完成 SDK 初始化
    private var sdkReady = false
    // 是否完成 SDK 初始化
    fun isSdkReady(): Boolean = sdkReady

    /**
     * Changes only sdkReady, not initStarted, so init stays blocked after setSdkReady(false)
     * unless cleanSdk also clears initStarted.
     */
    fun setSdkReady(ready: Boolean) {
        sdkReady = ready
    }


    // ApplicationContext
    private var appContext: Context? = null

    // 下载状态（下载中、暂停等）监听器集合
    var stateListeners = mutableListOf<(List<UserDownloadInfo>) -> Unit>()
        /**
         * Only reassignment is blocked; any caller can still read the list and mutate its
         * contents.
         */
        private set
    // 下载速度监听器集合
    private val speedListeners = mutableListOf<(List<UserDownloadInfo>) -> Unit>()
    /**
     * Adding the same lambda twice registers it twice, and it then fires twice per update.
     */
    fun addStateListener(listener: (List<UserDownloadInfo>) -> Unit) { stateListeners += listener }
    /**
     * Removal goes by equality, so it only works with the same lambda instance that was added; it
     * removes one occurrence at a time.
     */
    fun removeStateListener(listener: (List<UserDownloadInfo>) -> Unit) { stateListeners -= listener }
    /**
     * Keeps at most one speed listener; passing null simply clears it.
     */
    fun setSpeedListener(listener: ((List<UserDownloadInfo>) -> Unit)?) {
        speedListeners.clear()
        if (listener != null) speedListeners += listener
    }

    // 主线程 Handler
    private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
    /**
     * The Handler is created on first use, so it is not built until the first post from a
     * background thread.
     */
    private val mainHandler: Handler
        get() = mainHandlerLazy.value

    /**
     * On the main thread the block runs synchronously before this returns; from any other thread
     * it is queued and runs later.
     */
    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }



    // 文件信息缓存，key: fsId(String)
    val fileInfoCache = mutableMapOf<String, Any?>()

    // 缓存所有任务列表
    private val taskList = mutableListOf<UserDownloadInfo>()

    // 仅打印文件元信息查询结果的回调
    private val fileMetaLogCallback = FileMetaLogCallback()

    // 查询下载信息后再查询文件元信息的回调
    private val downloadInfoQueryCallback = DownloadInfoQueryCallback()


    // 下载完成监听器
    private var onDownloadFinished: ((String) -> Unit)? = null

    // 初始化 ====================================================================
    fun init(app: Context) {
        // Ignores calls while initialisation is pending or done. If SDK init fails, initStarted
        // stays true, so init cannot be retried until cleanSdk runs.
        if (initStarted || sdkReady) return
        initStarted = true
        // appContext survives cleanSdk, so a later re-init sees firstInit false and does not add a
        // second copy of the state listener below.
        val firstInit = appContext == null
        appContext = app.applicationContext

        // 初始化下载 SDK
        initSdk(app)
        // 监听下载状态变化，同步任务列表
        if (firstInit) addStateListener { list ->
            list.forEach { task ->
                val fsId = task.fsId
                // Fires for every task reported as FINISH with an fsId, so a task repeated across
                // several state callbacks fires the finish listener each time.
                if (task.status == DownloadStatus.FINISH && fsId != null) {
                    onDownloadFinished?.invoke(fsId.toString())
                }
            }
            // 同步 taskList
            for (task in list) {
                // Merges by taskId, keeping tasks absent from this update. Example: taskList [1,
                // 2] merged with [2, 3] gives [1, 2 (replaced), 3].
                val idx = taskList.indexOfFirst { it.taskId == task.taskId }
                if (idx >= 0) taskList[idx] = task else taskList.add(task)
            }
            // 更新前台服务
            updateForegroundService(taskList.toList())
        }
    }

    // 初始化下载 SDK
    fun initSdk(app : Context){
        Logger.i("initDownloadSet")
        val torvatixTransmit = TorvatixTransmit.getInstance()
        // Nothing else is set up here; readiness and callback registration happen only in
        // InitCallback once the SDK answers.
        torvatixTransmit.initDownload(app, InitCallback())
    }

    // 注册下载状态和速度回调
    private fun registerCallbacks() {
        Logger.i("initNext")
        // Registers fresh callback instances on each call; this runs only after a successful init,
        // so each init/cleanSdk cycle registers them again.
        val torvatixTransmit = TorvatixTransmit.getInstance()
        // 设置下载状态回调
        torvatixTransmit.setDownloadStateCallback(StateCallback())
        // 设置下载速度回调
        torvatixTransmit.setDownloadSpeedCallback(SpeedCallback())
    }

    /**
     * 初始化下载 SDK 的回调
     */
    class InitCallback : ITransmitterCallBack<Parcelable> {
        override fun onResult(result: TransmitterResult<Parcelable>) {
            // Only errorCode 0 counts as success. A null errorInfo gives null, which is not 0, so
            // it goes to the failure branch.
            if (result.errorInfo?.errorCode == 0) {
                Logger.i("初始化下载sdk 信息" + result.errorInfo?.errorMsg)
                // 设置下载配置
                val config = NetdiskDownloadConfig(null)
                TorvatixTransmit.getInstance().setDownloadConfig(config)

                // The ready flag and the event come before registerCallbacks, so event receivers
                // may act before any state or speed callback is registered.
                setSdkReady(true)
                EventBus.getDefault().post(DownloadsChangedEvent)
                // 注册回调
                registerCallbacks()
            } else {
                Logger.i("初始化下载sdk失败 错误码" + result.errorInfo?.errorCode + " 错误信息" + result.errorInfo?.errorMsg)
            }
        }
    }

    /**
     * 清理下载 SDK
     */
    fun cleanSdk() {
        // Flags are reset before the clean request is sent, so init can start again without
        // waiting; the result of the clean is ignored by CleanCallback.
        setSdkReady(false)
        initStarted = false
        TorvatixTransmit.getInstance().cleanDownloadSdk(CleanCallback())
    }

    class CleanCallback : ITransmitterCallBack<Parcelable> {
        override fun onResult(result: TransmitterResult<Parcelable>) {}
    }


    // 状态回调 ================================================
    /**
     * 下载状态回调
     */
    class StateCallback : ITransmitterCallBack<List<UserDownloadInfo>> {
        override fun onResult(result: TransmitterResult<List<UserDownloadInfo>>) {
            // A null data payload skips the listeners; only the logging below sees it as nothing
            // to log.
            val list = result.data as List<UserDownloadInfo>?
            if (list != null) {
                // Listeners run on the main thread. The logging loop below stays on the SDK thread
                // and may run before them.
                runOnMainThread {
                    stateListeners.forEach { it(list) }
                }
            }
            list?.forEach {
                Logger.i("setDownloadStateCallback result.data = $it")
            }
        }
    }

    /**
     * 下载速度回调
     */
    class SpeedCallback : ITransmitterCallBack<List<UserDownloadInfo>> {
        override fun onResult(result: TransmitterResult<List<UserDownloadInfo>>) {
            Logger.i("setDownloadSpeedCallback result.data = $result")
            val list = result.data as List<UserDownloadInfo>?
            if (list != null) {
                runOnMainThread {
                    // Unlike the merge in init's state listener, the speed update replaces
                    // taskList wholesale, so tasks missing from this update drop out.
                    taskList.clear()
                    taskList.addAll(list)
                    updateForegroundService(list)
                    speedListeners.forEach { it(list) }
                }
            }
        }
    }


    /**
     * 查询文件元信息
     */
    fun queryFileMeta(fsidList: List<Long>, callback: (FileMetaResult?) -> Unit) {
        val request = FileMetaRequest(
            fsidList,
            null
        )
        // The result is delivered through FileMetaCallback, which hands it to the caller on the
        // main thread.
        TorvatixFile.getInstance().getFileMeta(request, FileMetaCallback(callback))
    }

    class FileMetaCallback(
        private val callback: (FileMetaResult?) -> Unit
    ) : ITransmitterCallBack<FileMetaResult> {
        override fun onResult(result: TransmitterResult<FileMetaResult>) {
            // The caller is called back on every result, with data that may be null on failure;
            // the errorCode check below only decides what is logged.
            runOnMainThread {  callback(result.data) }
            Logger.i("根据下载信息查询文件信息 结果$result")
            if (result.errorInfo?.errorCode == 0) {
                Logger.i("根据下载信息查询文件信息成功 data = ${result.data}")
                val fileMetaList = (result.data as FileMetaResult?)?.data?.list
                if (fileMetaList != null) {
                    val resultList = mutableListOf<FileMetaData>()
                }

            } else {
                Logger.i("根据下载信息查询文件信息失败 error info = ${result.errorInfo}")
            }
        }
    }

    /**
     * 查询下载信息
     */
    fun queryDownloadInfos(callback: (List<UserDownloadInfo>) -> Unit) {
        TorvatixTransmit.getInstance()
            .getDownloadTaskInfos(DownloadStatus.ALL, DownloadListCallback(callback))
    }

    class DownloadListCallback(private val callback: (List<UserDownloadInfo>) -> Unit) : ITransmitterCallBack<List<UserDownloadInfo>> {
        override fun onResult(result: TransmitterResult<List<UserDownloadInfo>>) {
            if (result.errorInfo?.errorCode == 0) {
                // A null payload on success is treated as an empty list, so the callback always
                // receives a non-null list.
                val list2 = result.data as List<UserDownloadInfo>?
                val list = list2 ?: emptyList()

                Logger.i("查询下载信息成功 list:$list，接下来根据下载信息查询文件信息")

                runOnMainThread {
                    taskList.clear()
                    taskList.addAll(list)
                    callback(list)
                }
            } else {
                // On failure the caller gets an empty list and taskList is left as it was.
                runOnMainThread {
                    callback(emptyList())
                }
                Logger.i("查询下载信息失败 错误码" + result.errorInfo?.errorCode)
            }
        }
    }

    /**
     *  查询下载信息，并根据 fsId 查询文件元信息
     */
    class DownloadInfoQueryCallback: ITransmitterCallBack<List<UserDownloadInfo>> {
        override fun onResult(result: TransmitterResult<List<UserDownloadInfo>>) {
            if (result.errorInfo?.errorCode == 0) {
                Logger.i("查询下载信息成功 list" + result.data + "，接下来根据下载信息查询文件信息")
                // 1、先取到所有下载任务的结果，以便获取下载任务对象，并取得fsid
                val downloadInfoList = result.data as List<UserDownloadInfo>? ?: emptyList()
                // With no tasks, no metadata request is sent.
                if (downloadInfoList.isEmpty()) return
                // 2、调用getFileMeta方法传入上述结果获取到文件的元数据
                val fsids = downloadInfoList.map { it.fsId ?: -1L }
                Logger.i("fsids = $fsids")

                val fileMetaReq = FileMetaRequest(
                    fsids,
                    null,
                    false
                )
                // The metadata result is only logged by fileMetaLogCallback and is not passed on
                // anywhere.
                TorvatixFile.getInstance().getFileMeta(fileMetaReq, fileMetaLogCallback)
            } else {
                Logger.i("查询下载信息失败 错误码" + result.errorInfo?.errorCode)
            }
        }
    }
    class FileMetaLogCallback: ITransmitterCallBack<FileMetaResult> {
        override fun onResult(result: TransmitterResult<FileMetaResult>) {
            Logger.i("根据下载信息查询文件信息 结果$result")
            if (result.errorInfo?.errorCode == 0) {
                Logger.i("根据下载信息查询文件信息成功 data = ${result.data}")
                val fileMetaList = (result.data as com.baidu.netdisk.cloudfile.FileMetaResult?)?.data?.list
                if (fileMetaList != null) {
                    val resultList = mutableListOf<com.baidu.netdisk.cloudfile.FileMetaData?>()
                }

            } else {
                Logger.i("根据下载信息查询文件信息失败 error info = ${result.errorInfo}")
            }
        }
    }


    // 下载功能 ===================================================================
    /**
     * 开始/恢复下载
     */
    fun startTask(taskId: Int, callback: (Boolean) -> Unit) {
        // The callback receives true only when errorCode is 0, and always on the main thread.
        TorvatixTransmit.getInstance().startDownloadTask(taskId, StartTaskCallback(taskId, callback))
    }

    /**
     * 暂停下载
     */
    fun pauseTask(taskId: Int, callback: (Boolean) -> Unit) {
        TorvatixTransmit.getInstance().pauseDownloadTask(taskId, PauseTaskCallback(taskId, callback))
    }

    class StartTaskCallback(
        private val taskId: Int,
        private val callback: (Boolean) -> Unit
    ) : ITransmitterCallBack<UserDownloadResult> {
        override fun onResult(result: TransmitterResult<UserDownloadResult>) {
            runOnMainThread {
                if (result.errorInfo?.errorCode == 0) {
                    // taskList is patched right away instead of waiting for the next state
                    // callback. If the taskId is not in taskList, nothing changes.
                    updateTaskStatus(taskId, DownloadStatus.RUNNING)
                    callback(true)
                } else {
                    callback(false)
                }
            }
        }
    }

    class PauseTaskCallback(
        private val taskId: Int,
        private val callback: (Boolean) -> Unit
    ) : ITransmitterCallBack<UserDownloadResult> {
        override fun onResult(result: TransmitterResult<UserDownloadResult>) {
            runOnMainThread {
                if (result.errorInfo?.errorCode == 0) {
                    // Same pattern as the start callback, with PAUSE as the new status.
                    updateTaskStatus(taskId, DownloadStatus.PAUSE)
                    callback(true)
                } else {
                    callback(false)
                }
            }
        }
    }

    /**
     * 删除下载任务
     */
    fun deleteTask(fsid: String, taskId: Int, flag: Boolean, callback: () -> Unit) {
        // 从缓存中删除文件信息
        fileInfoCache.remove(fsid)
        // The cache entry is already gone before the SDK answers, so a failed delete still drops
        // it; flag is passed to the SDK unchanged.
        TorvatixTransmit.getInstance().deleteDownloadTask(taskId, flag, DeleteTaskCallback(taskId, callback))
    }

    /**
     * 删除下载任务回调
     */
    class DeleteTaskCallback(
        private val taskId: Int,
        private val callback: () -> Unit
    ) : ITransmitterCallBack<UserDownloadResult> {
        override fun onResult(result: TransmitterResult<UserDownloadResult>) {
            // On failure the caller's callback is never invoked, so callers waiting on it get no
            // signal.
            if (result.errorInfo?.errorCode == 0) {
                Logger.i("删除下载任务成功 taskId = $taskId")
                runOnMainThread {
                    removeTask(taskId)
                    callback()
                }
            } else {
                Logger.i("删除下载任务失败 错误码" + result.errorInfo?.errorCode)
            }
        }
    }

    // ===================================================================
    // 工具函数：前台服务
    // ===================================================================

    // 根据任务列表启动、更新或停止前台服务
    private fun updateForegroundService(list: List<UserDownloadInfo>) {
        // Does nothing until init has stored appContext.
        val app = appContext ?: return
        // Both RUNNING and WAITING tasks count as active. Example: 3 tasks with 1 RUNNING and 1
        // WAITING gives the service 2 of 3.
        val running = list.filter { it.status == DownloadStatus.RUNNING || it.status == DownloadStatus.WAITING }
        val totalTasks = list.size
        val runningTasks = running.size
        Logger.i("前台服务管理: 进行中=$runningTasks, 总数=$totalTasks")
        if (runningTasks > 0) {
            if (!DownloadForegroundService.isRunning) {
                DownloadForegroundService.start(app)
            }
            // A null speed counts as 0 and the sum is a Long. Example: speeds 100, null and 250
            // give 350.
            val totalSpeed = running.sumOf { (it.downloadSpeed ?: 0).toLong() }
            DownloadForegroundService.updateProgress(app, runningTasks, totalTasks, totalSpeed)
        } else {
            // The service is stopped only when no task is active and it is currently running, so
            // repeated idle updates do nothing.
            if (DownloadForegroundService.isRunning) {
                Logger.i("没有活动任务，停止前台服务")
                DownloadForegroundService.stop(app)
            }
        }
    }

    // 删除任务
    fun removeTask(taskId: Int) {
        // Removes every entry with this taskId, then recomputes the service state from what is
        // left.
        taskList.removeAll { it.taskId == taskId }
        updateForegroundService(taskList)
    }

    // 只更新状态，并刷新前台服务
    private fun updateTaskStatus(taskId: Int, status: DownloadStatus) {
        val idx = taskList.indexOfFirst { it.taskId == taskId }
        if (idx != -1) {
            // Changes the stored UserDownloadInfo in place. That is the same object that went into
            // taskList through addAll, so lists already given to listeners see the new status.
            taskList[idx].status = status
            updateForegroundService(taskList)
        }
    }
}
