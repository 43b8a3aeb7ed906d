/*
 * Background job that fetches media info for a file shared in a group message and reports the
 * result through the ResultReceiver. It reads the request from the bundle and sends code 2 with an
 * empty bundle when the request is missing. Otherwise it takes the account from
 * CommonResponseHandle and runs the MediaInfoApi call inside handle.request.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class GetGroupMetaInfoJob(private val bundle: Bundle, private val receiver: ResultReceiver)
    : BaseJob("GetGroupMetaInfoJob") {
    override fun performExecute() {
        val handle = CommonResponseHandle("GetGroupMetaInfoJob", receiver)
        val request = bundle.getParcelable<GroupMediaInfoRequest>("task_input_request")
        if (request == null) {
            receiver.send(2, Bundle.EMPTY)
        }
        request?.let {
            handle.onInput<ThirdAccount>(bundle)?.let { account ->
                // only request with the account that is currently logged in
                if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().getToken()?.spaceToken) {
                    // A mismatched account ends the job without sending anything to the receiver.
                    return
                }

                handle.request(account) {
                    val api = MediaInfoApi()
                    val response = api.fetchMsgMediaInfo(it, account)
                    ErrorInfo(response.errno, response.alertmsg ?: "") to response.info
                }
            }
        }
    }
}
