/*
 * Fetches an audio-to-text result page by page: while page 0 reports unfinished it waits one
 * second and asks for it again, otherwise it passes the page to the caller's callback and asks for
 * the next page until pageCount is reached. Each query goes through
 * TorvatixPreview.audioToDocGetPolling, which adds this object to getTextCallBacks. onResult
 * removes it first, so it stays in that set only while a query is out. filePreview and callback
 * must be set before the first query.
 */
package com.baidu.netdisk

import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.preview.AudioToDocGetResult
import com.baidu.netdisk.preview.IFilePreview

class AudioToDocGetPollingCallback(private val preview: TorvatixPreview) : ITransmitterCallBack<AudioToDocGetResult> {

    var filePreview:IFilePreview? = null

    var callback: ITransmitterCallBack<AudioToDocGetResult>? =null

    override fun onResult(result: TransmitterResult<AudioToDocGetResult>) {
        preview.getTextCallBacks -= this
        if (result.errorInfo?.errorCode == 0) {
            val data = result.data
            // A success that lacks data, or arrives before the fields are set, is reported to the
            // caller as a -1 error.
            if (data == null || filePreview == null || callback == null) {
                callback?.onResult(TransmitterResult(ErrorInfo(-1, "AudioToDocGetResult.data == null || torvatixPreview == null || ITransmitterCallBack<AudioToDocGetResult> == null"), null))
            } else {
                val request = data.request
                // first page not finished yet: wait and query again
                if (data.data?.page == 0 && data.data?.finished != 1) {
                    Thread.sleep(1000)
                    preview.audioToDocGetPolling(filePreview!!, request, this)
                } else {
                    callback?.onResult(result)
                    // The same request object is advanced in place. With pageCount 3, pages 0, 1
                    // and 2 are delivered, then page becomes 3 and polling ends.
                    request.page++
                    if (request.page < (data.data?.pageCount ?: 0)) {
                        preview.audioToDocGetPolling(filePreview!!, request, this)
                    }
                }
            }
        } else {
            callback?.onResult(TransmitterResult(result.errorInfo, null))
        }
    }
}
