/*
 * Fetches the current user's download tasks with a given status and converts them to
 * UserDownloadInfo for the callback. The requested DownloadStatus is translated to the library's
 * TaskStatus by integer value, and the account is read from TorvatixBase. Each returned record is
 * copied field by field into a result list.
 */
package com.baidu.netdisk.download

import com.baidu.library.BND
import com.baidu.library.TaskStatus
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.external.operation.toErrorInfo

internal class GetDownloadTaskListJob(
    private val status: DownloadStatus,
    private val callback: ITransmitterCallBack<List<UserDownloadInfo>>
) : BaseJob("getDownloadTaskInfo") {
    override fun performExecute() {
        val taskStatus = TaskStatus.values().firstOrNull { it.value == status.value }
        // A DownloadStatus whose value has no TaskStatus counterpart is rejected as a parameter
        // error before the account is checked.
        if (taskStatus == null) {
            callback.onResult(
                TransmitterResult(ErrorCode.ERROR_PARAMS_ERROR.toErrorInfo(), null)
            )
            return
        }

        val torvatix = TorvatixBase.getInstance()
        val token = torvatix.token
        val userAccount = torvatix.accountInfo
        if (token != null && userAccount != null) {
            // Built the same way as pid in AddDownloadJob, so the query uses the same account key
            // that tasks are created under.
            val accountId = userAccount.appId.plus(userAccount.thirdID)
            val infos = BND.getInstance().bndGetTaskInfos(accountId, taskStatus)
            if (infos == null) {
                callback.onResult(TransmitterResult(ErrorCode.ERROR_UNKNOW.toErrorInfo(), null))
                return
            }
            val result: MutableList<UserDownloadInfo> = mutableListOf()
            for (info in infos) {
                // An unmatched value yields a null status and the entry is still added;
                // DownloadTaskPoller leaves such entries out of its change reports.
                val readyStatus = DownloadStatus.values().firstOrNull {
                    it.value == info.status.value
                }
                result.add(
                    UserDownloadInfo(
                        status = readyStatus,
                        fileSize = info.fileSize,
                        downloadedSize = info.downloadSize,
                        downloadSpeed = info.downloadSpeed,
                        taskId = info.taskId,
                        fsId = info.fsid,
                        errorCode = info.errCode.value
                    )
                )
            }
            callback.onResult(TransmitterResult(ErrorCode.ERROR_DEFAULT.toErrorInfo(), result))

        } else {
            callback?.onResult(
                TransmitterResult(ErrorCode.ERROR_ACCOUNT_INVALID.toErrorInfo(), null)
            )
        }
    }
}
