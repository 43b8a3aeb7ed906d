/*
 * Runs as a background BaseJob that reads the current account's bduss and uid and loads all upload
 * tasks through UploadTaskManagerProxy. It groups the tasks by state into a ResponseModel's data
 * and hands the result to the caller's IUploadCallback through CallbackWrapper, once per
 * execution.
 */
package app.upload.job

import app.upload.scheduler.UploadTaskManagerProxy
import app.upload2.CallbackWrapper
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.upload.base.IUploadCallback
import upload.model.ResponseModel
import upload.model.UploadModelGrouper

/**
 * 获取所有上传任务列表
 * */
class UploadTaskListJob(private val callback: IUploadCallback) : BaseJob("GetAllUploadTasksJob") {
    override fun performExecute() {
        NetDiskLog.d(TAG, "【Upload-Interface】 获取所有任务列表 开始")
        val bduss = AccountUtils.getInstance().bduss
        val uid = AccountUtils.getInstance().uid

        // A new proxy is built on each run with the credentials read just before, so the list
        // follows the account signed in at that time.
        val tasks = UploadTaskManagerProxy(bduss, uid).getAllUploadTasks()

        // Every run reports ErrorCode.ERROR_DEFAULT; there is no separate failure branch, and an
        // empty task list still produces a result.
        val responseModel = ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT).apply {
            data = UploadModelGrouper.groupTasksByState(tasks)
        }

        val callbackWrapper = CallbackWrapper(callback)
        callbackWrapper.onResult(responseModel)
        NetDiskLog.d(TAG, "【Upload-Interface】 获取所有任务列表 总任务数：${tasks.size} 结束")
    }

    companion object {
        private const val TAG = "GetAllUploadTasksJob"
    }
}
