/*
 * Sends a recent-activity report as a background job and answers through the ResultReceiver. It
 * reads ReportRecentRequest from the bundle and gets a ThirdAccount from onInput. It checks that
 * account's space token against TorvatixBase's, then passes MediaInfoApi.reportRecent to request.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class ReportRecentJob(val bundle: Bundle, val receiver: ResultReceiver)
    : BaseJob("ReportRecentJob") {

    override fun performExecute() {
        CommonResponseHandle("ReportRecentJob", receiver).run {
            val reportRecentRequest: ReportRecentRequest? = bundle.getParcelable("task_input_request")

            if (reportRecentRequest == null) {
                // Code 2 with an empty bundle is the reply for a missing request; the non-null
                // check below skips the rest.
                receiver.send(2, Bundle.EMPTY)
            }

            if (reportRecentRequest != null) {
                (onInput(bundle) as ThirdAccount?)?.let {
                    val torvatixToken = TorvatixBase.getInstance().token

                    // Only report when the account belongs to the current space
                    if (it.tokenInfo.spaceToken == torvatixToken?.spaceToken) {
                        request(it) {
                            MediaInfoApi().reportRecent(reportRecentRequest, it).run {
                                // A report returns no payload, so the error info is paired with
                                // null.
                                ErrorInfo(errno, alertmsg ?: "") to null
                            }
                        }
                    }
                }
            }
        }
    }
}
