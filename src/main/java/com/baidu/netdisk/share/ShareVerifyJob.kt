/*
 * Runs a share-verify request for the account in its input bundle and answers through the caller's
 * ResultReceiver. It checks for a request, resolves the account, and requires that account to hold
 * the current space token. The ShareApi call then runs inside CommonResponseHandle.request.
 */
package com.baidu.netdisk.share

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class ShareVerifyJob(private val bundle: Bundle, private val receiver: ResultReceiver): BaseJob("ShareVerifyJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("ShareVerifyJob", receiver)
        val request = bundle.getParcelable<ShareVerifyRequest>("task_input_request")
        if (request == null) {
            receiver.send(2, Bundle.EMPTY)
            return
        }
        // The cast accepts null, and a null account ends the job with no send from here.
        val account = handle.onInput(bundle) as ThirdAccount? ?: return
        val spaceTokenInfo = TorvatixBase.getInstance().token?.spaceToken
        // Only run for the account that holds the current space token
        if (account.tokenInfo.spaceToken != spaceTokenInfo) {
            return
        }
        handle.request(account) {
            val response = ShareApi().verifyShare(account, request)
            ErrorInfo(response.errno, response.alertmsg ?: "") to response.data
        }
    }
}
