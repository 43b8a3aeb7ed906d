/*
 * Fetches media info for one file path as a background job and answers through the ResultReceiver.
 * performExecute reads a MediaInfoRequest from the bundle, gets a ThirdAccount from onInput and
 * compares its space token with TorvatixBase's token. Only then does it pass the MediaInfoApi call
 * to request.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class GetFileMetaJob(val bundle: Bundle, val receiver: ResultReceiver)
    : BaseJob("GetFileMetaJob") {

    override fun performExecute() {
        CommonResponseHandle("GetFileMetaJob", receiver).run {
            val mediaInfoRequest: MediaInfoRequest? = bundle.getParcelable("task_input_request")

            if (mediaInfoRequest == null) {
                // A missing request gets result code 2 with an empty bundle right away, and the
                // non-null check below keeps the rest from running.
                receiver.send(2, Bundle.EMPTY)
            }

            if (mediaInfoRequest != null) {
                (onInput(bundle) as ThirdAccount?)?.let {
                    val torvatixToken = TorvatixBase.getInstance().token

                    // Only query when the account belongs to the current space
                    if (it.tokenInfo.spaceToken == torvatixToken?.spaceToken) {
                        request(it) {
                            MediaInfoApi().fetchMediaInfo(mediaInfoRequest, it).run {
                                // A null alert message becomes an empty string, and the info
                                // payload rides along as the second half of the pair.
                                ErrorInfo(errno, alertmsg ?: "") to info
                            }
                        }
                    }
                }
            }
        }
    }
}
