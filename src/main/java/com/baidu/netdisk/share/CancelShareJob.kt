/*
 * Runs a share cancellation as a job: it reads a CancelShareRequest from the bundle and gets the
 * account through CommonResponseHandle. It calls ShareApi only when that account's space token
 * equals the one in TorvatixBase, and gives the handle the error info paired with the result.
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
 * Cancels a share; only runs when the account's space token matches the current one.
 */
class CancelShareJob(val bundle: Bundle, val receiver: ResultReceiver) : BaseJob("CancelShareJob") {
    override fun performExecute() {
        val commonResponseHandle = CommonResponseHandle("CancelShareJob", receiver)
        val request = bundle.getParcelable<CancelShareRequest>("task_input_request")
        if (request == null) {
            // With no request, result code 2 and an empty bundle are sent before any account
            // lookup.
            receiver.send(2, Bundle.EMPTY)
            return
        }
        val account = commonResponseHandle.onInput(bundle) as ThirdAccount? ?: return
        // If the tokens differ, the job ends without calling the API or sending anything from
        // here.
        if (account.tokenInfo.spaceToken == TorvatixBase.instance.token?.spaceToken) {
            commonResponseHandle.request(account) {
                val share = ShareApi().cancelShare(account, request)
                ErrorInfo(share.errno, share.alertmsg ?: "") to share.data
            }
        }
    }
}
