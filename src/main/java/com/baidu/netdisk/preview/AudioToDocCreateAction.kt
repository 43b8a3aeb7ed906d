/*
 * A no-argument function that calls the start endpoint synchronously and pairs an ErrorInfo (errno
 * plus alertmsg, with null read as empty) with a result holding the request and the returned data.
 */
package com.baidu.netdisk.preview

import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class AudioToDocCreateAction(private val request: AudioToDocRequest, private val account: ThirdAccount) : () -> Pair<ErrorInfo, AudioToDocCreateResult?> {
    override fun invoke(): Pair<ErrorInfo, AudioToDocCreateResult?> {
        val result = AudioToDocApi().createAudioToDoc(request, account)
        val data = result.data
        return ErrorInfo(result.errno, result.alertmsg ?: "") to AudioToDocCreateResult(
            request,
            data
        )
    }
}
