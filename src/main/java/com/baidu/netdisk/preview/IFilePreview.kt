package com.baidu.netdisk.preview

import android.net.Uri
import androidx.annotation.Keep
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.transmit.UploadTaskModel

/**
 * The SDK's preview calls, implemented by TorvatixPreview: images and documents, and the text of
 * an audio or video file (made from the file on the drive, or from a file uploaded first).
 */
@Keep
interface IFilePreview {

    fun previewImage(request: PreviewImageRequest)

    fun previewDocument(request: PreviewDocumentRequest, callback: ITransmitterCallBack<Any>)

    fun audioToDocCreate(request: AudioToDocRequest, callback: ITransmitterCallBack<AudioToDocCreateResult>)

    fun audioToDocGet(request: AudioToDocRequest, callback: ITransmitterCallBack<AudioToDocGetResult>)

    fun audioToText(
        uri: Uri,
        path: String,
        callback: ITransmitterCallBack<AudioToDocGetResult>,
        processCallback: ITransmitterCallBack<List<UploadTaskModel>>
    )
}
