/*
 * Fetches media info for a shared file as a background job, in the same steps as GetFileMetaJob.
 * It reads ShareMediaInfoRequest from the bundle, gets a ThirdAccount through onInput and checks
 * its space token. It then runs fetchShareMediaInfo inside request.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class GetShareMetaInfoJob(val bundle: Bundle, val receiver: ResultReceiver)
    : BaseJob("GetShareMetaInfoJob") {

    override fun performExecute() {
        CommonResponseHandle("GetShareMetaInfoJob", receiver).run {
            val shareMediaInfoRequest: ShareMediaInfoRequest? = bundle.getParcelable("task_input_request")

            if (shareMediaInfoRequest == null) {
                // Result code 2 with an empty bundle signals a missing request, and nothing after
                // this runs for it.
                receiver.send(2, Bundle.EMPTY)
            }

            if (shareMediaInfoRequest != null) {
                (onInput(bundle) as ThirdAccount?)?.let {
                    // If TorvatixBase holds no token, the check below compares against null and
                    // matches only an account space token that is also null.
                    val torvatixToken = TorvatixBase.getInstance().token

                    // Only query when the account belongs to the current space
                    if (it.tokenInfo.spaceToken == torvatixToken?.spaceToken) {
                        request(it) {
                            MediaInfoApi().fetchShareMediaInfo(shareMediaInfoRequest, it).run {
                                // The error number and alert message, which is empty when null,
                                // are paired with the info payload for request.
                                ErrorInfo(errno, alertmsg ?: "") to info
                            }
                        }
                    }
                }
            }
        }
    }
}
