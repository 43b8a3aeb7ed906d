/*
 * Searches cloud files. It reads a SearchFileRequest, resolves the account and requires a matching
 * space token. It then has handle.request call searchFiles and wrap list and hasMore in
 * SearchFileData, paired with the request in a SearchFileResult.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class SearchFileJob(private val bundle: Bundle, private val receiver: ResultReceiver)
    : BaseJob("SearchFileJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("SearchFileJob", receiver)
        // If the request is missing, code 2 is sent with an empty bundle, and let yields null so
        // the job returns.
        val request = bundle.getParcelable<SearchFileRequest>("task_input_request")
                ?: receiver.send(2, Bundle.EMPTY).let { null }
        request ?: return

        val account: ThirdAccount = handle.onInput(bundle) ?: return
        // A mismatch returns before handle.request runs.
        if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
            return
        }
        handle.request(account) {
            val response = CloudFileApi().searchFiles(account, request)
            val data = SearchFileData(response.list, response.hasMore)
            return@request ErrorInfo(response.errno, response.alertmsg ?: "") to
                    SearchFileResult(request, data)
        }
    }
}
