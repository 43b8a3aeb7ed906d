/*
 * Runs a share-list request for the account in its input bundle and answers through the caller's
 * ResultReceiver. It checks the bundle for a request, then checks that the account holds the
 * current space token. It then hands CommonResponseHandle.request a block that wraps the list data
 * with its request and pairs that with an ErrorInfo.
 */
package com.baidu.netdisk.share

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class ShareListJob(private val bundle: Bundle, private val receiver: ResultReceiver): BaseJob("ShareListJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("ShareListJob", receiver)
        val request = bundle.getParcelable<ShareListRequest>("task_input_request")
        if (request == null) {
            receiver.send(2, Bundle.EMPTY)
            return
        }
        // A null account from onInput ends the job here, and this method sends nothing further.
        val account = handle.onInput(bundle) as ThirdAccount? ?: return
        val spaceTokenInfo = TorvatixBase.getInstance().token?.spaceToken
        // Only run for the account that holds the current space token
        if (account.tokenInfo.spaceToken != spaceTokenInfo) {
            return
        }
        handle.request(account) {
            val response = ShareApi().listShares(account, request)
            // The list result is returned together with the request that produced it
            val result = ShareFileListInfo(request, response.data)
            ErrorInfo(response.errno, response.alertmsg ?: "") to result
        }
    }
}
