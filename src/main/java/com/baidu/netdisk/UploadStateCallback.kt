/*
 * Watches upload state for an audio-to-text run. State -1 ends the run with the upload's error.
 * State 1 with an fsId starts a metadata lookup through the file service in ref, and the answer
 * goes to fileMetaCallback. Any other state, or state 1 without an fsId, is only logged.
 */
package com.baidu.netdisk

import com.baidu.netdisk.cloudfile.FileMetaRequest
import com.baidu.netdisk.cloudfile.IFileOperation
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.preview.AudioToDocGetResult
import com.baidu.netdisk.transmit.UploadTaskModel

import kotlin.jvm.internal.Ref

internal class UploadStateCallback(
    private val callback: ITransmitterCallBack<AudioToDocGetResult>,
    private val ref: Ref.ObjectRef<IFileOperation?>,
    private val fileMetaCallback: FileMetaCallback
) : ITransmitterCallBack<UploadTaskModel> {

    override fun onResult(result: TransmitterResult<UploadTaskModel>) {
        NetDiskLog.d(
            "TorvatixPreview",
            "mUploadStateListener onResult errono: ${result.errorInfo?.errorCode} ，errMsg: ${result.errorInfo?.errorMsg}，data: ${result.data}"
        )
        if (result.data?.state == -1) {
            // Missing error info falls back to code -1 and an empty message.
            callback.onResult(
                TransmitterResult(
                    ErrorInfo(
                        result.errorInfo?.errorCode ?: -1,
                        result.errorInfo?.errorMsg ?: ""
                    ), null
                )
            )
            return
        }
        if (result.data?.state == 1) {
            result.data?.fsId?.let {
                // An fsId that is not a number, such as "abc", becomes -1 and is still looked up.
                val fsId = it.toLongOrNull() ?: -1L
                // The lookup asks for this one fsid, and FileMetaCallback reads only the first
                // entry of the answer.
                val request = FileMetaRequest(
                    listOf(fsId),
                    null,
                    false
                )
                ref.element?.getFileMeta(request, fileMetaCallback)
            }
        }
    }

}
