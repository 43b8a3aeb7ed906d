/*
 * Looks up one download task by id through BND and delivers it to the callback as a
 * UserDownloadInfo. A missing task, a missing status, or a status value with no matching
 * DownloadStatus is reported as ERROR_UNKNOW with no data. Otherwise the result carries
 * ERROR_DEFAULT and the task's sizes, speed, fsid and error code.
 */
package com.baidu.netdisk.download

import com.baidu.library.BND
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.external.operation.toErrorInfo

internal class GetDownloadTaskInfoJob(
    private val taskId: Int,
    private val callback: ITransmitterCallBack<UserDownloadInfo>
) : BaseJob("GetDownloadTaskInfoJob") {
    override fun performExecute() {
        val taskInfo = BND.getInstance().bndGetTaskInfo(taskId)

        if (taskInfo == null || taskInfo.status == null) {
            callback.onResult(TransmitterResult(ErrorCode.ERROR_UNKNOW.toErrorInfo(), null))
            return
        }

        // Statuses are matched by their integer value, so a value that DownloadStatus lacks ends
        // up null here.
        val status = DownloadStatus.values().firstOrNull {
            it.value == taskInfo.status.value
        }
        if (status == null) {
            callback.onResult(TransmitterResult(ErrorCode.ERROR_UNKNOW.toErrorInfo(), null))
            return
        }

        callback.onResult(
            TransmitterResult(
                ErrorCode.ERROR_DEFAULT.toErrorInfo(), UserDownloadInfo(
                    status = status,
                    fileSize = taskInfo.fileSize,
                    downloadedSize = taskInfo.downloadSize,
                    downloadSpeed = taskInfo.downloadSpeed,
                    taskId = taskId,
                    fsId = taskInfo.fsid,
                    errorCode = taskInfo.errCode.value
                )
            )
        )
    }
}
