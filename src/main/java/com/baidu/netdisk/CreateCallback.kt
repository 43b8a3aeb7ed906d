/*
 * Handles the answer to the job that starts an audio-to-text conversion. On success it takes the
 * request returned in the result and starts polling for the text with a fresh
 * AudioToDocGetPollingCallback. On failure, or when the request is missing, it reports an error
 * straight to the caller's callback. ref is the same holder FileMetaCallback gets, and
 * TorvatixPreview.audioToText fills it before the upload starts, so it already holds the preview
 * service when this runs.
 */
package com.baidu.netdisk

import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.preview.AudioToDocCreateResult
import com.baidu.netdisk.preview.AudioToDocGetResult
import com.baidu.netdisk.preview.IFilePreview

import kotlin.jvm.internal.Ref

internal class CreateCallback(
    private val preview: TorvatixPreview,
    private val callback: ITransmitterCallBack<AudioToDocGetResult>,
    private val ref: Ref.ObjectRef<IFilePreview?>
) : ITransmitterCallBack<AudioToDocCreateResult> {
    override fun onResult(result: TransmitterResult<AudioToDocCreateResult>) {
        NetDiskLog.d("TorvatixPreview", "createCallback:$result")
        if (result.errorInfo?.errorCode == 0) {
            // Polling starts from whatever page this returned request carries, not from the
            // request that was sent.
            val request = result.data?.request
            if (request == null) {
                callback.onResult(
                    TransmitterResult(
                        ErrorInfo(
                            -1,
                            "AudioToDocCreate request is null"
                        ), null
                    )
                )
                return
            }
            // This run's own polling callback, set before the first query, because polling reads
            // these fields.
            val getTextCallBack = AudioToDocGetPollingCallback(preview)
            getTextCallBack.filePreview = ref.element
            getTextCallBack.callback = callback
            preview.audioToDocGetPolling(ref.element, request, getTextCallBack)
        } else {
            // The caller gets the job's own error info, with no data.
            callback.onResult(TransmitterResult(result.errorInfo, null))
        }
    }

}
