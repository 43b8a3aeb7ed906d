/*
 * Runs a share-info fetch for the account in its input bundle and answers through the caller's
 * ResultReceiver. The request and account come from the bundle first. The job stops if the account
 * does not hold the current space token. Otherwise CommonResponseHandle.request gets a block that
 * pairs an ErrorInfo with the response data.
 */
package com.baidu.netdisk.share

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class ShareInfoJob(private val bundle: Bundle, private val receiver: ResultReceiver): BaseJob("ShareInfoJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("ShareInfoJob", receiver)
        val request = bundle.getParcelable<ShareInfoRequest>("task_input_request")
        if (request == null) {
            // A missing request is answered with result code 2 and an empty bundle, before any
            // account lookup.
            receiver.send(2, Bundle.EMPTY)
            return
        }
        val account = handle.onInput(bundle) as ThirdAccount? ?: return
        val spaceTokenInfo = TorvatixBase.getInstance().token?.spaceToken
        // Only run for the account that holds the current space token
        if (account.tokenInfo.spaceToken != spaceTokenInfo) {
            return
        }
        handle.request(account) {
            val response = ShareApi().fetchShareInfo(account, request)
            ErrorInfo(response.errno, response.alertmsg ?: "") to response.data
        }
    }
}
