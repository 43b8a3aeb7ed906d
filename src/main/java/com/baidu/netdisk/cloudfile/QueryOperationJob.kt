/*
 * Queries a file operation. It reads a QueryOperationRequest, resolves the account and checks the
 * space token, then has handle.request copy the response's task fields, status, progress, list and
 * total into a QueryOperationResult.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class QueryOperationJob(private val bundle: Bundle, private val receiver: ResultReceiver)
    : BaseJob("FileOperationJob") {
    override fun performExecute() {
        val handle = CommonResponseHandle("FileOperationJob", receiver)
        // If the request is missing, code 2 is sent with an empty bundle, and let makes the elvis
        // yield null so the next line returns.
        val queryParam: QueryOperationRequest? = bundle.getParcelable("task_input_request")
                ?: receiver.send(2, Bundle.EMPTY).let { null }
        queryParam ?: return

        val account: ThirdAccount = handle.onInput(bundle) ?: return
        if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
            return
        }
        handle.request(account) {
            val response = CloudFileApi().queryOperation(account, queryParam)
            val data = QueryOperationResult(response.taskErrno, response.taskError, response.status,
                    response.progress, response.list, response.total)
            // The top-level errno goes into ErrorInfo, while taskErrno and taskError travel
            // separately inside the result.
            return@request ErrorInfo(response.errno, response.alertmsg ?: "") to data
        }
    }
}
