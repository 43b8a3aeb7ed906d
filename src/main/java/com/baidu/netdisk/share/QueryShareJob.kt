/*
 * Fetches share records as a job: it reads a QueryShareRequest from the bundle and resolves the
 * account through CommonResponseHandle. It queries ShareApi only if the account's space token
 * equals TorvatixBase's, and passes back error info paired with the record data.
 */
package com.baidu.netdisk.share

import android.os.Bundle
import android.os.ResultReceiver

import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

/**
 * Queries share records; only runs when the account's space token matches the current one.
 */
class QueryShareJob(val bundle: Bundle, val receiver: ResultReceiver) : BaseJob("QueryShareJob") {
    override fun performExecute() {
        val commonResponseHandle = CommonResponseHandle("QueryShareJob", receiver)
        val request = bundle.getParcelable<QueryShareRequest>("task_input_request")
        if (request == null) {
            // A missing request sends code 2 and an empty bundle, skipping the account lookup.
            receiver.send(2, Bundle.EMPTY)
            return
        }
        val account = commonResponseHandle.onInput(bundle) as ThirdAccount? ?: return
        // When the tokens differ, nothing is requested or sent here.
        if (account.tokenInfo.spaceToken == TorvatixBase.instance.token?.spaceToken) {
            commonResponseHandle.request(account) {
                val data = ShareApi().queryShareRecord(account, request)
                ErrorInfo(data.errno, data.alertmsg ?: "") to data.data
            }
        }
    }
}
