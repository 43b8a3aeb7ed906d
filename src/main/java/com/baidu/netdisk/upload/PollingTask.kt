/*
 * Polls upload progress on a timer. Each tick reads all upload tasks for the current account's
 * bduss and uid, groups them by state, and sends the first group, the running tasks, to the
 * callback. When that group is empty or absent, it stops the owning ProgressTimer instead.
 */
package com.baidu.netdisk.upload

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.transmit.UploadTaskModel
import upload.model.ResponseModel
import upload.model.UploadModelGrouper
import app.upload.scheduler.UploadTaskManagerProxy
import java.util.TimerTask

class PollingTask(
        private val polling: ProgressTimer,
        private val processCallback: ITransmitterCallBack<List<UploadTaskModel>>
) : TimerTask() {

    override fun run() {
        val accountUtils = AccountUtils.getInstance()
        val tasks = UploadTaskManagerProxy(accountUtils.bduss, accountUtils.uid).allUploadTasks
        // The default-error response provides the errorNum and errorMsg that are sent along with
        // the progress list. Only its data field is replaced with the grouped tasks.
        val mainMem = ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT)
        mainMem.data = UploadModelGrouper.groupTasksByState(tasks)
        // tasks still running
        val progress = mainMem.data?.get(0) ?: arrayListOf()
        if (progress.isEmpty()) {
            polling.stop()
            return
        }
        val controlModel = mainMem.controlModel
        val errorNum = controlModel.errorNum
        val msg = controlModel.errorMsg
        val errorInfo = ErrorInfo(errorNum, msg)
        processCallback.onResult(TransmitterResult(errorInfo, progress))
    }
}
