/*
 * A function object that fetches a page synchronously and returns an ErrorInfo from errno and
 * alertmsg (null as empty), paired with a result carrying the request and the data.
 */
package com.baidu.netdisk.preview

import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class AudioToDocGetAction(private val request: AudioToDocRequest, private val account: ThirdAccount) : () -> Pair<ErrorInfo, AudioToDocGetResult?> {
    override fun invoke(): Pair<ErrorInfo, AudioToDocGetResult?> {
        val result = AudioToDocApi().getAudioToDoc(request, account)
        val data = result.data
        return ErrorInfo(result.errno, result.alertmsg ?: "") to AudioToDocGetResult(
            request,
            data
        )
    }
}
