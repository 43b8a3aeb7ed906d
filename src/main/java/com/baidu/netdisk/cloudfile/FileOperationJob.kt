/*
 * performExecute reads an InnerFileOperation from the bundle, resolves the account through the
 * handle and requires its space token to match TorvatixBase's. It then has handle.request run
 * fileOperation and pack taskId and info into an OperationResult.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.InnerFileOperation
import com.baidu.netdisk.external.operation.OperationResult
import com.baidu.netdisk.model.ThirdAccount

/**
 * Runs a file operation for the current account and reports the result to the receiver.
 */
class FileOperationJob(private val bundle: Bundle, private val receiver: ResultReceiver)
    : BaseJob("FileOperationJob") {
    override fun performExecute() {
        val handle = CommonResponseHandle("FileOperationJob", receiver)
        // The value is read as a Serializable and cast with as?, so a missing or differently typed
        // value returns at once; unlike the Parcelable-based jobs, no code 2 is sent.
        val fileOperation: InnerFileOperation<*>? = bundle.run {
            this.getSerializable("task_input_request") as? InnerFileOperation<*>
        } ?: return

        val account: ThirdAccount = handle.onInput(bundle) ?: return
        if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
            return
        }
        handle.request(account) {
            // The initializer already returned on null, so this !! cannot throw.
            val response = CloudFileApi().fileOperation(account, fileOperation!!)
            val data = OperationResult(response.taskId, response.info)
            return@request ErrorInfo(response.errno, response.alertmsg ?: "") to data
        }
    }
}
