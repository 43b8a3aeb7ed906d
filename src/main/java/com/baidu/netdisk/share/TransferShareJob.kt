/*
 * Runs a share transfer as a background job. It reads the TransferShareRequest from the bundle and
 * gets the account from CommonResponseHandle.onInput. It then checks that account against the
 * current space token and has the handle run the ShareApi call.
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
 * job for transfer share to netdisk
 *
 */
class TransferShareJob(private val bundle: Bundle, private val receiver: ResultReceiver) :
    BaseJob("TransferShareJob") {

    override fun performExecute() {
        val responseHandle = CommonResponseHandle("TransferShareJob", receiver)
        val parcelable =
            bundle.getParcelable<TransferShareRequest>("task_input_request")
        if (parcelable == null) {
            // A missing request sends code 2 with an empty bundle before any account lookup.
            receiver.send(2, Bundle.EMPTY)
            return
        }
        val account = responseHandle.onInput(bundle) as ThirdAccount? ?: return

        // only go on when the account belongs to the currently logged-in space
        val aeroToken = TorvatixBase.getInstance().token
        // A null current token compares as null, so this passes only if the account's space token
        // is also null; on a mismatch nothing is sent to the receiver.
        if (account.tokenInfo.spaceToken != aeroToken?.spaceToken) {
            return
        }

        responseHandle.request(account) {
            val response = ShareApi().transferFromNetdisk(account, parcelable)
            // A null alertmsg becomes an empty message; the error and the response data go back to
            // the handle as a pair.
            ErrorInfo(response.errno, response.alertmsg ?: "") to response.data
        }
    }
}
