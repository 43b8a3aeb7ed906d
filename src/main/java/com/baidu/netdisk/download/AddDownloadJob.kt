/*
 * Creates and starts one download task and reports the outcome through an optional callback. It
 * reads the token and account from TorvatixBase and fills a TaskCreateInfo from the
 * UserDownloadTask. It asks BND to create the task and writes the returned id back onto the
 * UserDownloadTask. If creation succeeded or the task already exists, it starts the task and
 * reports the start result. Otherwise it reports the creation error. If the token or account is
 * missing, it reports an account-invalid error with no data.
 */
package com.baidu.netdisk.download

import com.baidu.library.BND
import com.baidu.library.ErrorCode
import com.baidu.library.TaskCreateInfo
import com.baidu.library.TaskResult
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.external.operation.toErrorInfo
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.model.Account
import com.baidu.netdisk.model.AccountTokenInfo
import com.google.gson.Gson

internal class AddDownloadJob(
    private val downloadTask: UserDownloadTask,
    private val callback: ITransmitterCallBack<UserDownloadTask>?
) : BaseJob("AddDownloadJob") {
    override fun performExecute() {
        val torvatix: TorvatixBase = TorvatixBase.getInstance()
        val token: AccountTokenInfo? = torvatix.token
        val userAccount: Account? = torvatix.accountInfo
        if (token != null && userAccount != null) {
            val params = TaskCreateInfo()
            params.token = token.spaceToken
            params.localPath = downloadTask.localPath
            params.pid = userAccount.appId + userAccount.thirdID
            params.fsid = downloadTask.fsid
            params.fileSize = downloadTask.fileSize
            // An empty dlink leaves extraInfo empty; any other link is wrapped in
            // DownloadExtraInfo and serialized to JSON with Gson.
            params.extraInfo = if (downloadTask.dlink.isEmpty()) "" else Gson().toJson(DownloadExtraInfo(downloadTask.dlink))
            val taskCreateInfo: TaskResult? = BND.getInstance().bndCreateTask(params)
            val errCode = taskCreateInfo?.errCode
            // A null create result leaves taskId at -1 and errCode null, so control falls to the
            // error branch, which reports code -1.
            val taskId = taskCreateInfo?.taskId ?: -1
            downloadTask.taskId = taskId
            NetDiskLog.d("AddDownloadJob", "bndCreateTask error = $errCode")

            // An already existing task is handled like a new one, so adding the same file again
            // still calls start, using whatever id the create call returned.
            if (errCode == ErrorCode.BNDSDK_SUCCESS || errCode == ErrorCode.TASK_ERR_ALREADY_EXIST) {
                val bndResult = BND.getInstance().bndStartTask(taskId)
                NetDiskLog.d("AddDownloadJob", "bndStartTask error = $bndResult")
                callback?.onResult(
                    TransmitterResult(
                        ErrorInfo(bndResult?.value ?: -1, getErrorMessage(bndResult)),
                        downloadTask
                    )
                )
            } else {
                callback?.onResult(
                    TransmitterResult(
                        ErrorInfo(errCode?.value ?: -1, getErrorMessage(errCode)),
                        downloadTask
                    )
                )
            }
        } else {
            callback?.onResult(
                TransmitterResult(com.baidu.netdisk.external.ErrorCode.ERROR_ACCOUNT_INVALID.toErrorInfo(), null)
            )
        }
    }

    companion object {
        /**
         * A null code is replaced by BNDSDK_ERROR, so a message is looked up even when no result
         * came back.
         */
        fun getErrorMessage(errCode: ErrorCode?): String {
            return BND.bndGetErrorMsg(errCode ?: ErrorCode.BNDSDK_ERROR)
        }
    }
}
