/*
 * Runs a share-transfer request for the account in its input bundle and answers through the
 * caller's ResultReceiver. It reads the request and account from the bundle and requires the
 * account to hold the current space token. It then passes CommonResponseHandle.request a block
 * that returns the error info and transfer data as a pair.
 */
package com.baidu.netdisk.share

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class ShareTransferJob(private val bundle: Bundle, private val receiver: ResultReceiver): BaseJob("ShareTransferJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("ShareTransferJob", receiver)
        val request = bundle.getParcelable<ShareTransferRequest>("task_input_request")
        if (request == null) {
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
            val response = ShareApi().transferShare(account, request)
            // A null alertmsg becomes an empty string, so ErrorInfo gets a non-null message.
            ErrorInfo(response.errno, response.alertmsg ?: "") to response.data
        }
    }
}
