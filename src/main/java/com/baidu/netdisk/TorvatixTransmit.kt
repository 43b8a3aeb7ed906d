package com.baidu.netdisk

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Parcelable
import androidx.annotation.Keep
import com.baidu.library.BND
import com.baidu.library.ErrorCode
import com.baidu.library.Key
import com.baidu.library.TaskStatus
import com.baidu.netdisk.base.network.NetStateChangeReceiver
import com.baidu.netdisk.download.AddDownloadJob
import com.baidu.netdisk.download.DownloadInitJob
import com.baidu.netdisk.download.DownloadStatus
import com.baidu.netdisk.download.GetDownloadTaskInfoJob
import com.baidu.netdisk.download.GetDownloadTaskListJob
import com.baidu.netdisk.download.NetdiskDownloadConfig
import com.baidu.netdisk.download.NetdiskDownloadListResult
import com.baidu.netdisk.download.ProgressReporter
import com.baidu.netdisk.download.UserDownloadInfo
import com.baidu.netdisk.download.UserDownloadResult
import com.baidu.netdisk.download.UserDownloadTask
import com.baidu.netdisk.executor.NetdiskExecutor
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TorvatixLifecycleObserver
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.external.operation.toErrorInfo
import com.baidu.netdisk.transmit.IUploadFile
import com.baidu.netdisk.upload.UploadOperation

/**
 * The download calls of the SDK, over the download engine (BND). Task calls run on the SDK's
 * executor and answer on that thread; state and speed reports come from the ProgressReporter's
 * poller every 3 s. The upload calls (IUploadFile) are UploadOperation's.
 */
@Keep
class TorvatixTransmit private constructor() : TorvatixLifecycleObserver, IUploadFile by UploadOperation() {

    private val progressReporter = ProgressReporter()

    @Volatile
    private var receiverContext: Context? = null

    @Keep
    companion object {
        private val instance: TorvatixTransmit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TorvatixTransmit().also { TorvatixBase.instance.registerLifecycleObserver(it) }
        }

        @JvmStatic
        @JvmName("get")
        fun getInstance() = instance
    }

    override fun init(context: Context) {
    }

    override fun uninit() {
        cleanDownloadSdk(null)
    }

    /**
     * Starts the engine for the current account (data path, user agent, app id), and from then on
     * pauses the downloads whenever the network goes away.
     */
    fun initDownload(context: Context, callback: ITransmitterCallBack<Parcelable>?) {
        val app = context.applicationContext
        if (receiverContext == null) {
            receiverContext = app
            @Suppress("DEPRECATION")
            app.registerReceiver(NetStateChangeReceiver.instance, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        ServiceHelper().execute(app, null, callback, ::DownloadInitJob)
    }

    /**
     * A maxSpeed (KB/s) limits the engine's download speed; null lifts the limit.
     */
    fun setDownloadConfig(config: NetdiskDownloadConfig) {
        BND.getInstance().bndSetParameter(Key.MAX_SPEED, (config.maxSpeed ?: 0).toString())
    }

    /** Gets the tasks whose state changed since the last report. */
    fun setDownloadStateCallback(callback: ITransmitterCallBack<List<UserDownloadInfo>>?) {
        progressReporter.setPrimaryCallBack(callback)
    }

    /** Gets the running tasks, with their speed, at every report. */
    fun setDownloadSpeedCallback(callback: ITransmitterCallBack<List<UserDownloadInfo>>?) {
        progressReporter.setSecondaryCallBack(callback)
    }

    fun addDownloadTask(task: UserDownloadTask, callback: ITransmitterCallBack<UserDownloadTask>?) {
        NetdiskExecutor.getInstance().scheduler.addJobWithLow(AddDownloadJob(task, callback))
    }

    fun getDownloadTaskInfos(status: DownloadStatus, callback: ITransmitterCallBack<List<UserDownloadInfo>>) {
        NetdiskExecutor.getInstance().scheduler.addJobWithLow(GetDownloadTaskListJob(status, callback))
    }

    fun getDownloadTaskInfo(taskId: Int, callback: ITransmitterCallBack<UserDownloadInfo>) {
        NetdiskExecutor.getInstance().scheduler.addJobWithLow(GetDownloadTaskInfoJob(taskId, callback))
    }

    fun startDownloadTask(taskId: Int, callback: ITransmitterCallBack<UserDownloadResult>?) =
        runTaskCall("startDownloadTask", taskId, callback) { BND.getInstance().bndStartTask(taskId) }

    fun pauseDownloadTask(taskId: Int, callback: ITransmitterCallBack<UserDownloadResult>?) =
        runTaskCall("pauseDownloadTask", taskId, callback) { BND.getInstance().bndPauseTask(taskId) }

    /**
     * Removes the task; with deleteFile its downloaded file goes too.
     */
    fun deleteDownloadTask(taskId: Int, deleteFile: Boolean, callback: ITransmitterCallBack<UserDownloadResult>?) =
        runTaskCall("deleteDownloadTask", taskId, callback) { BND.getInstance().bndDeleteTask(taskId, deleteFile) }

    /**
     * Pauses the current account's tasks that are in the given state and reports their ids.
     */
    fun pauseAllDownloadTask(status: DownloadStatus, callback: ITransmitterCallBack<NetdiskDownloadListResult>?) {
        NetdiskExecutor.getInstance().scheduler.addJobWithLow(object : BaseJob("pauseAllDownloadTask") {
            override fun performExecute() {
                val account = TorvatixBase.instance.accountInfo
                val taskStatus = TaskStatus.fromInteger(status.value)
                if (account == null || taskStatus == null) {
                    callback?.onResult(TransmitterResult(com.baidu.netdisk.external.ErrorCode.ERROR_PARAMS_ERROR.toErrorInfo(), null))
                    return
                }
                val paused = BND.getInstance().bndGetTaskInfos(account.appId + account.thirdID, taskStatus)
                    .filter { BND.getInstance().bndPauseTask(it.taskId) == ErrorCode.BNDSDK_SUCCESS }
                    .map { it.taskId }
                callback?.onResult(TransmitterResult(ErrorInfo(0, ""), NetdiskDownloadListResult(paused)))
            }
        })
    }

    /**
     * Stops the reports and the engine; the tasks stay for the next initDownload.
     */
    fun cleanDownloadSdk(callback: ITransmitterCallBack<Parcelable>?) {
        progressReporter.setPrimaryCallBack(null)
        progressReporter.setSecondaryCallBack(null)
        receiverContext?.let {
            receiverContext = null
            it.unregisterReceiver(NetStateChangeReceiver.instance)
        }
        val code = BND.getInstance().bndSdkUninit()
        callback?.onResult(TransmitterResult(ErrorInfo(code.value, BND.bndGetErrorMsg(code)), null))
    }

    private fun runTaskCall(
        name: String,
        taskId: Int,
        callback: ITransmitterCallBack<UserDownloadResult>?,
        call: () -> ErrorCode
    ) {
        NetdiskExecutor.getInstance().scheduler.addJobWithLow(object : BaseJob(name) {
            override fun performExecute() {
                val code = call()
                val errorInfo = ErrorInfo(code.value, BND.bndGetErrorMsg(code))
                callback?.onResult(TransmitterResult(errorInfo, UserDownloadResult(taskId, errorInfo)))
            }
        })
    }
}
