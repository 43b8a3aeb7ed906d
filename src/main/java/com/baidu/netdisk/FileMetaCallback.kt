/*
 * Takes the file metadata looked up after an upload and uses the first entry's md5 and fsid to
 * start an audio-to-text job through the preview service in ref. That job's answer goes to
 * createCallback. A failed lookup or a missing field ends the run by passing an error to the
 * caller's callback, and nothing is retried.
 */
package com.baidu.netdisk

import com.baidu.netdisk.cloudfile.FileMetaResult
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.preview.AudioToDocGetResult
import com.baidu.netdisk.preview.AudioToDocRequest
import com.baidu.netdisk.preview.IFilePreview

import kotlin.jvm.internal.Ref

internal class FileMetaCallback(
    private val callback: ITransmitterCallBack<AudioToDocGetResult>,
    private val ref: Ref.ObjectRef<IFilePreview?>,
    private val createCallback: CreateCallback
) : ITransmitterCallBack<FileMetaResult> {
    override fun onResult(result: TransmitterResult<FileMetaResult>) {
        NetDiskLog.d("TorvatixPreview", "fileMetaCallBack:$result")
        if (result.errorInfo?.errorCode == 0) {
            // Only the first entry is read, since the lookup is built for a single fsid. An empty
            // list gives null here and leads to the -1 error below.
            val md5 = result.data?.data?.list?.firstOrNull()?.md5
            val fsid = result.data?.data?.list?.firstOrNull()?.fsid
            if (md5 == null || fsid == null) {
                callback.onResult(
                    TransmitterResult(
                        ErrorInfo(
                            -1,
                            "md5 == null || fsid == null"
                        ), null
                    )
                )
                return
            }
            // The numeric fsid is sent as a string along with the md5.
            ref.element?.audioToDocCreate(
                AudioToDocRequest(
                    fsid = fsid.toString(),
                    md5 = md5,
                ),
                createCallback
            )
        } else {
            callback.onResult(TransmitterResult(result.errorInfo, null))
        }
    }
}
