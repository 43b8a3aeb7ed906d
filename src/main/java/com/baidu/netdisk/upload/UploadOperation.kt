/*
 * Implements the host-facing upload interface. Each public operation first checks login, then
 * hands its work to a ThreadJob or the scheduler, and answers the host's ITransmitterCallBack by
 * turning ResponseModel results into TransmitterResult. Task-state messages arrive from
 * MessageUtil through the UploadHandler proxy into onStateChange, which fans them out to the
 * registered IUploadListener set; one listener, added in init, forwards them to the host's state
 * callback. Starting or resuming uploads also starts the shared progress timer, and
 * setUploadProcessCallback starts or stops it. Before tasks are added, uploads of local
 * directories are expanded into one group per folder by collectUploadGroups and
 * collectDirectoryFiles.
 */
package com.baidu.netdisk.upload

import android.content.Intent
import android.net.Uri
import app.upload.job.UploadTaskListJob
import app.upload.scheduler.UploadTaskManagerProxy
import app.upload.scheduler.UploadTaskParams
import app.upload2.CallbackWrapper
import app.upload2.LenientUploadFilter
import app.upload2.ListUploadInfoGenerator
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.IUploadListener
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.utils.MessageUtil
import com.baidu.netdisk.base.utils.NetConfigUtil
import com.baidu.netdisk.config.PersonalConfig
import com.baidu.netdisk.executor.NetdiskExecutor
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.external.operation.UploadConfig
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.util.CollectionUtils
import com.baidu.netdisk.kernel.util.network.ConnectivityState
import com.baidu.netdisk.statistics.NetdiskStatisticsLogForMutilFields
import com.baidu.netdisk.statistics.ThreadJob
import com.baidu.netdisk.transmit.IUploadFile
import com.baidu.netdisk.transmit.UploadTaskModel
import com.baidu.netdisk.upload.base.IUploadCallback
import com.baidu.netdisk.upload.service.NetdiskService
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import upload.model.ResponseModel
import upload.model.UploadModelGrouper
import upload.model.UploadTaskMapper

/**
 * 对外接口(torvatix)实现
 *
 */
class UploadOperation : IUploadListener, IUploadFile {

    /**
     * 上传状态监听代理类
     */
    internal var listenerProxy: UploadHandler = UploadHandler(this)

    /**
     * 上传状态监听
     */
    val listeners = CopyOnWriteArraySet<IUploadListener>()

    /**
     * The host app's callbacks: one task's change of state, and every 3 s the tasks under way
     */
    @Volatile
    private var stateCallback: ITransmitterCallBack<UploadTaskModel>? = null
    /**
     * Shared by setUploadProcessCallback, startUpload and resumeUpload; the last two call start
     * even when no process callback has been set.
     */
    private val progressTimer = ProgressTimer()

    /**
     * Task messages reach the listeners through the handler; the state callback is one of them
     */
    init {
        // Registers listenerProxy with MessageUtil so that task messages can reach it; the proxy
        // was built with this operation as its target.
        MessageUtil.addHandler(listenerProxy)
        // stateCallback is read anew at each event, so a callback set or cleared later takes
        // effect without registering again; while it is null the event is dropped.
        listeners.add(IUploadListener { state, id, model ->
            stateCallback?.onResult(TransmitterResult(model.errorInfo(), taskModel(state, id)))
        })
    }

    /**
     * Looks up the task by id under the current account. A task that is found is mapped to a full
     * model; otherwise a bare model carries only the id. Either way the reported state overrides
     * the stored one, so a delete reports state -2 even though the stored task still exists at
     * that moment.
     */
    private fun taskModel(state: Int, id: Int): UploadTaskModel {
        val task = UploadTaskManagerProxy(AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid).getTaskByID(id)
        return (task?.let { UploadTaskMapper.toUploadModel(it) } ?: UploadTaskModel().apply { taskId = id }).apply { this.state = state }
    }

    /**
     * Copies the error number and message from the response's control model into the host-facing
     * error type.
     */
    private fun ResponseModel.errorInfo() = ErrorInfo(controlModel.errorNum, controlModel.errorMsg)

    /**
     * An answer without data for a callback of any type
     */
    private fun answer(callback: ITransmitterCallBack<*>) = IUploadCallback { callback.onResult(TransmitterResult(it.errorInfo(), null)) }

    /**
     * Flattens the per-group task lists in the response data into one list, in the map's order;
     * for example, groups {A:[a,b], B:[c]} become [a,b,c]. A null data map gives a null list, not
     * an empty one.
     */
    private fun tasks(callback: ITransmitterCallBack<List<UploadTaskModel>>) =
        IUploadCallback { callback.onResult(TransmitterResult(it.errorInfo(), it.data?.values?.flatten())) }

    override fun setUploadConfig(config: UploadConfig) {
        // Any upload type other than Wi-Fi only clears the Wi-Fi-only flag.
        NetConfigUtil.getInstance().isWiFiOnlyChecked = config.uploadType == UploadConfig.UPLOAD_TYPE_WIFI_ONLY
    }

    override fun setUploadProcessCallback(callback: ITransmitterCallBack<List<UploadTaskModel>>?) {
        progressTimer.setCallBack(callback)
        // The callback is stored first; a null callback then stops the timer and a non-null one
        // starts it.
        if (callback == null) progressTimer.stop() else progressTimer.start()
    }

    override fun setUploadStateCallback(callback: ITransmitterCallBack<UploadTaskModel>?) {
        stateCallback = callback
    }

    /**
     * An exclusive-space path lies in the app's own folder, /apps/<app id>
     */
    override fun startUpload(uri: List<Uri>, path: String, isExclusiveSpace: Boolean, callback: ITransmitterCallBack<*>) {
        val answer = answer(callback)
        if (!checkLogin(answer)) return
        val appId = TorvatixBase.getInstance().accountInfo?.appId
        // Example: appId 123 and path "/photos" give "/apps/123/" + "photos" = "/apps/123/photos".
        // The leading slashes are trimmed so the separator is not doubled.
        val dir = if (isExclusiveSpace) "/apps/$appId/" + path.trimStart('/') else path
        // The job runs off the caller's thread, so the answer reaches the host from inside the
        // job, not before startUpload returns.
        CreateUploadJob(this, uri, dir, answer, "NetdiskUpload").start()
        // The timer starts at once, before the job has added any task.
        progressTimer.start()
    }

    override fun getAllUploadTasks(callback: ITransmitterCallBack<List<UploadTaskModel>>) {
        // Two adapters are built over the same host callback: a failed login is answered through
        // the first, and the task list through the second, which UploadTaskListJob later answers
        // on the scheduler.
        if (checkLogin(tasks(callback))) registerSchedulerCallback(tasks(callback))
    }

    override fun getUploadTasksById(taskIds: List<Int>, callback: ITransmitterCallBack<List<UploadTaskModel>>) {
        // Task ids are turned into strings because the companion operations and the task manager
        // take string ids.
        if (checkLogin(tasks(callback))) Companion.getUploadState(taskIds.map { it.toString() }, tasks(callback))
    }

    override fun deleteUpload(taskIds: List<Int>, callback: ITransmitterCallBack<*>) {
        val answer = answer(callback)
        if (checkLogin(answer)) DeleteUploadJob(this, taskIds.map { it.toString() }, answer, "NetdiskUpload").start()
    }

    override fun resumeUpload(type: Int, taskIds: List<Int>, callback: ITransmitterCallBack<*>) {
        val answer = answer(callback)
        if (!checkLogin(answer)) return
        // The type is passed through unchanged; the companion's resumeUpload documents modes 0, 1
        // and 2 and rejects any other value.
        Companion.resumeUpload(type, taskIds.map { it.toString() }, answer)
        progressTimer.start()
    }

    override fun pauseUpload(taskIds: List<Int>, callback: ITransmitterCallBack<*>) {
        val answer = answer(callback)
        if (checkLogin(answer)) Companion.pauseUpload(taskIds.map { it.toString() }, answer)
    }

    /**
     * 递归收集目录下的文件，按对应的上传相对路径分组
     */
    fun collectDirectoryFiles(
        directory: File,
        relativePath: File,
        results: ArrayList<Pair<File, List<Uri>>>
    ) {
        // listFiles gives null when the path is not a readable directory; orEmpty turns that into
        // no children, so the recursion stops without error.
        val children = directory.listFiles().orEmpty()
        val files = children.asSequence().filter { it.isFile }.map { Uri.fromFile(it) }.toList()
        if (files.isNotEmpty()) {
            // Only folders that directly hold files form a group. An empty folder adds nothing,
            // yet its subfolders are still visited. Example: under root /up, folder A holding
            // a.txt and subfolder B holding b.txt give (/up/A,[a.txt]) and (/up/A/B,[b.txt]).
            results.add(relativePath to files)
        }
        children.asSequence().filter { it.isDirectory }.forEach {
            // The target path mirrors the local tree by appending each folder's name to the
            // parent's relative path.
            collectDirectoryFiles(it, File(relativePath, it.name), results)
        }
    }


    override fun onStateChange(state: Int, id: Int, model: ResponseModel) {
        if (!CollectionUtils.isEmpty(listeners)) {
            // The try wraps the whole loop, so an exception thrown by one listener skips the
            // listeners after it and is only logged.
            try {
                for (listener in listeners) {
                    NetDiskLog.w(TAG, "【Upload-Interface】 onStateChange state " + state + " id " + id + " model " + model)
                    listener.onStateChange(state, id, model)
                }
            } catch (e: Exception) {
                NetDiskLog.w(TAG, "onStateChange ex:$e")
            }
        } else {
            NetDiskLog.w(TAG, "【Upload-Interface】 onStateChange 无监听者 state $state")
        }
    }

    /**
     * Runs on a ThreadJob. It groups the uris by target folder, enforces the optional file-count
     * limit, logs statistics for local files, and then adds one upload list per group.
     */
    class CreateUploadJob(
        private val operation: UploadOperation,
        private val uris: List<Uri>,
        private val uploadDir: String,
        private val callback: IUploadCallback,
        name: String
    ) : ThreadJob(name) {
        override fun performExecute() {
            val groups = collectUploadGroups(operation, uris, File(uploadDir))
            val maxCount = PersonalConfig.getInstance().getInt(
                "MAX_UPLOAD_FILE_COUNT", -1
            )
            // A limit of 0 or below, including the default -1, turns the check off. The count
            // covers every uri of the root group, directory uris among them, plus each file found
            // inside directories; one folder uri holding 3 files counts as 4, which a limit of 3
            // rejects.
            if (maxCount > 0 && groups.map { it.second }.flatten().size > maxCount) {
                CallbackWrapper(callback).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_UPLOAD_FILE_COUNT_ERROR))
                return
            }
            // Only file-scheme uris that point to regular files are counted in statistics;
            // directory uris and other schemes are skipped here.
            groups.map { it.second }.flatten().asSequence()
                .filter { it.scheme == "file" }
                .mapNotNull { it.path }
                .map { File(it) }
                .filter { it.isFile }
                .forEach {
                    NetdiskStatisticsLogForMutilFields.getInstance()
                        .updateCount("create_upload_task", it.name, it.length().toString())
                }
            // The root group comes first and holds the caller's uris as given. The same caller
            // callback is wrapped for every group, so it may be answered once per group.
            groups.forEach { (relativePath, fileUris) ->
                val config = UploadTaskParams(
                    AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid
                )
                val filter = LenientUploadFilter(fileUris.size)
                val generator = ListUploadInfoGenerator(fileUris, filter, relativePath.absolutePath)
                UploadTaskManagerProxy(
                    AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid
                ).add2UploadList(generator, config, CallbackWrapper(callback))
            }
        }
    }


    class DeleteUploadJob(
        private val operation: UploadOperation,
        private val taskIds: List<String>,
        private val callback: IUploadCallback?,
        name: String
    ) : ThreadJob(name) {
        override fun performExecute() {
            NetDiskLog.d(TAG, "【Upload-Interface】 删除上传任务 开始")
            // An empty id list answers a params error and stops before any task manager is
            // created.
            if (CollectionUtils.isEmpty(taskIds)) {
                callback?.let { CallbackWrapper(it).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_PARAMS_ERROR)) }
                return
            }
            val taskManager = UploadTaskManagerProxy(
                AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid
            )
            val uploadTasks = taskManager.getUploadState(taskIds)
            uploadTasks.forEach {
                NetdiskStatisticsLogForMutilFields.getInstance().updateCount("delete_upload_task",
                    it.fileName,
                    it.size.toString()
                )
                // Each task that is found is reported to listeners as state -2 before removal, so
                // the state callback's lookup by id still finds the task's details.
                operation.onStateChange(-2,
                    it.id,
                    ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT)
                )
            }
            // Removal starts only after all listeners have been notified.
            taskManager.removeTask(taskIds, false, CallbackWrapper(callback))
            NetDiskLog.d(TAG, "【Upload-Interface】 删除上传任务 结束")
        }
    }


    companion object {
        private const val TAG = "NetdiskOperation"

        /**
         * 注册上传状态回调通道
         */
        @JvmStatic
        fun registerSchedulerCallback(callback: IUploadCallback) {
            // The job is queued on the shared scheduler, and this call returns at once; the answer
            // comes back from UploadTaskListJob.
            NetdiskExecutor.getInstance().scheduler.addJobWithMiddle(UploadTaskListJob(callback))
        }

        /**
         * 按上传目录分组待上传文件，其中的本地目录会被展开为各自的分组
         */
        @JvmStatic
        fun collectUploadGroups(
            operation: UploadOperation,
            uris: List<Uri>,
            root: File,
        ): List<Pair<File, List<Uri>>> {
            val collected = arrayListOf<Pair<File, List<Uri>>>().apply {
                add(root to uris)
            }
            // Only file-scheme uris can be checked on the local file system; uris of other schemes
            // stay in the root group only.
            uris.asSequence().filter { it.scheme == "file" }
                .mapNotNull { it.path }
                .map { File(it) }
                .filter { it.isDirectory }
                .forEach { operation.collectDirectoryFiles(it, File(root, it.name), collected) }
            return collected
        }

        /**
         * 恢复上传任务方法
         *
         * @param resume 恢复方式
         *  0 恢复任务为上传中
         *  1 重启上传调度服务
         *  2 重新上传任务
         * @param taskIds   恢复任务的id集合
         * @param callback 结果对外回调
         */
        @JvmStatic
        fun resumeUpload(resume: Int, taskIds: List<String>, callback: IUploadCallback) {
            NetDiskLog.d(TAG, "【Upload-Interface】 恢复上传任务 开始")
            // Both checks run on the caller's thread and answer at once; only the chosen action
            // runs in the ThreadJob.
            if (CollectionUtils.isEmpty(taskIds)) {
                CallbackWrapper(callback).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_PARAMS_ERROR))
                return
            }
            if (!ConnectivityState.isConnected(BaseApplication.getInstance())) {
                CallbackWrapper(callback).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_NETWORK_NO_CONNECTION))
                return
            }
            object : ThreadJob("NetdiskUpload") {
                override fun performExecute() {
                    val taskManager = UploadTaskManagerProxy(
                        AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid
                    )
                    when (resume) {
                        0 -> taskManager.resumeToRunning(
                            taskIds, CallbackWrapper(callback)
                        )

                        1 -> {
                            // Mode 1 restarts the schedulers through an intent to NetdiskService
                            // and reports the default code at once, without waiting for the
                            // service.
                            BaseApplication.mContext.startService(
                                Intent(BaseApplication.mContext, NetdiskService::class.java).setAction(
                                    "com.baidu.netdisk.ACTION_RESTART_SCHEDULERS"
                                )
                            )
                            CallbackWrapper(callback).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT))
                        }

                        2 -> taskManager.reUpload(taskIds, CallbackWrapper(callback))
                        else -> CallbackWrapper(callback).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_PARAMS_ERROR))
                    }
                }
            }.start()
            // This is logged once the job has been started, not when it finishes.
            NetDiskLog.d(TAG, "【Upload-Interface】 恢复上传任务 结束")
        }

        /**
         * 暂停上传任务方法
         *
         * @param taskIds   暂停任务的id集合
         * @param callback 结果对外回调
         */
        @JvmStatic
        fun pauseUpload(taskIds: List<String>, callback: IUploadCallback) {
            object : ThreadJob("NetdiskUpload") {
                override fun performExecute() {
                    NetDiskLog.d(TAG, "【Upload-Interface】 暂停上传任务 开始")
                    // Unlike resumeUpload, the empty check here runs inside the job, so even a
                    // params error arrives on the worker thread.
                    if (CollectionUtils.isEmpty(taskIds)) {
                        CallbackWrapper(callback).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_PARAMS_ERROR))
                        return
                    }
                    val taskManager = UploadTaskManagerProxy(
                        AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid
                    )
                    taskManager.pauseTasks(taskIds, CallbackWrapper(callback))
                    NetDiskLog.d(TAG, "【Upload-Interface】 暂停上传任务 结束")
                }
            }.start()
        }


        /**
         * 获取上传任务方法
         *
         * @param taskIds   查询任务的id集合
         * @param callback 结果对外回调
         */
        @JvmStatic
        fun getUploadState(taskIds: List<String>, callback: IUploadCallback) {
            object : ThreadJob("NetdiskUpload") {
                override fun performExecute() {
                    NetDiskLog.d(TAG, "【Upload-Interface】 getUploadState 开始")
                    val taskManager = UploadTaskManagerProxy(
                        AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid
                    )
                    if (CollectionUtils.isEmpty(taskIds)) {
                        CallbackWrapper(callback).onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_PARAMS_ERROR))
                        return
                    }
                    val result = taskManager.getUploadState(taskIds)
                    val model = ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT)
                    // Tasks are grouped by state into the response data; the tasks adapter later
                    // flattens them back into one list for the host.
                    model.data = UploadModelGrouper.groupTasksByState(result)
                    CallbackWrapper(callback).onResult(model)
                    if (result == null) {
                        NetDiskLog.d(TAG, "【Upload-Interface】 getUploadState 总任务数：0 结束")
                    } else {
                        NetDiskLog.d(TAG, "【Upload-Interface】 getUploadState 总任务数：" + result.size + " 结束")
                    }
                }
            }.start()

        }

        /**
         * 登录校验方法
         */
        @JvmStatic
        fun checkLogin(callback: IUploadCallback): Boolean {
            // Login needs both a token and account info. If either is missing, ERROR_NOT_LOGIN is
            // answered on the caller's thread and false is returned, so the calling operation
            // stops.
            val isLogin = TorvatixBase.getInstance().token != null && TorvatixBase.getInstance().accountInfo != null
            NetDiskLog.d(TAG, "【Upload-Interface】 调用接口前进行登录校验 isLogin $isLogin")
            if (!isLogin) {
                callback.onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_NOT_LOGIN))
            }
            return isLogin
        }
    }

}
