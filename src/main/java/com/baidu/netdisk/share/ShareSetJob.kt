/*
 * Runs a share-setting request for the account in its input bundle and answers through the
 * caller's ResultReceiver. A missing request sends code 2. If the account lacks the current space
 * token, the job returns silently. Otherwise a ShareApi call runs inside
 * CommonResponseHandle.request and yields an ErrorInfo paired with the response data.
 */
package com.baidu.netdisk.share

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class ShareSetJob(private val bundle: Bundle, private val receiver: ResultReceiver): BaseJob("ShareSetJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("ShareSetJob", receiver)
        val request = bundle.getParcelable<ShareSetRequest>("task_input_request")
        if (request == null) {
            receiver.send(2, Bundle.EMPTY)
            return
        }
        val account = handle.onInput(bundle) as ThirdAccount? ?: return
        // With no global token this value is null, so the check below passes only when the
        // account's space token is also null.
        val spaceTokenInfo = TorvatixBase.getInstance().token?.spaceToken
        // Only run for the account that holds the current space token
        if (account.tokenInfo.spaceToken != spaceTokenInfo) {
            return
        }
        handle.request(account) {
            val response = ShareApi().setShare(account, request)
            ErrorInfo(response.errno, response.alertmsg ?: "") to response.data
        }
    }
}
