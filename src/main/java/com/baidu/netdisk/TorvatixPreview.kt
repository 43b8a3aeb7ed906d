/*
 * Provides the preview services: opening images and documents in their activities, running the
 * audio-to-text create and get jobs through ServiceHelper, and the full audio-to-text chain.
 * audioToText finds the upload, preview and file services among the registered lifecycle
 * observers. It then links callbacks so that an upload reaching state 1 triggers a metadata
 * lookup, whose md5 and fsid start a create job, whose answer starts page polling. The single
 * instance registers itself as an observer on first use, so it is among the observers that
 * audioToText searches. The two synchronized sets hold callbacks while their jobs are out.
 */
package com.baidu.netdisk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver

import androidx.annotation.Keep

import com.baidu.netdisk.cloudfile.IFileOperation
import com.baidu.netdisk.external.operation.TorvatixLifecycleObserver
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.preview.AudioToDocCreateJob
import com.baidu.netdisk.preview.AudioToDocCreateResult
import com.baidu.netdisk.preview.AudioToDocGetJob
import com.baidu.netdisk.preview.AudioToDocGetResult
import com.baidu.netdisk.preview.AudioToDocRequest
import com.baidu.netdisk.preview.IFilePreview
import com.baidu.netdisk.preview.PreviewDocumentRequest
import com.baidu.netdisk.preview.PreviewImageRequest
import com.baidu.netdisk.preview.PreviewPdfJob
import com.baidu.netdisk.preview.image.PreviewImageActivity
import com.baidu.netdisk.transmit.IUploadFile
import com.baidu.netdisk.transmit.UploadTaskModel
import com.baidu.netdisk.webview.WebViewInfo

import kotlin.jvm.internal.Ref

@Keep
class TorvatixPreview private constructor() : TorvatixLifecycleObserver, IFilePreview {

    /**
     * The polling callbacks of the audio-to-text runs under way, one per run (CreateCallback makes
     * it): the receiver holds a callback only weakly, so each is kept here while its query is out.
     */
    internal val getTextCallBacks = java.util.Collections.synchronizedSet(HashSet<AudioToDocGetPollingCallback>())

    /** The document previews under way. */
    private val previewCallbacks = java.util.Collections.synchronizedSet(HashSet<ITransmitterCallBack<WebViewInfo>>())

    @Keep
    companion object {
        // Built once under a lock. The first access also registers it with TorvatixBase, so
        // lifecycle calls and the observer search in audioToText reach it.
        val instance: TorvatixPreview by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TorvatixPreview().also { TorvatixBase.instance.registerLifecycleObserver(it) }
        }

    }

    /**
     * The callback is added to getTextCallBacks before the page is requested, so it is already
     * held when an answer arrives and removes it.
     */
    internal fun audioToDocGetPolling(torvatixPreview: IFilePreview?, request: AudioToDocRequest, getTextCallBack: AudioToDocGetPollingCallback) {
        getTextCallBacks += getTextCallBack
        torvatixPreview?.audioToDocGet(
            request,
            getTextCallBack
        )
    }

    override fun previewImage(request: PreviewImageRequest) {
        val intent = Intent(BaseApplication.mContext, PreviewImageActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("com.baidu.netdisk.preview.image.extra_input", request)
        BaseApplication.mContext.startActivity(intent)
    }

    override fun previewDocument(request: PreviewDocumentRequest, callback: ITransmitterCallBack<Any>) {
        // The receiver holds the wrapper weakly, so it is kept here until it has answered.
        val previewCallback = object : ITransmitterCallBack<WebViewInfo> {
            val wrapped = PreviewDocumentCallback(callback)
            // The wrapper removes itself after passing the result on, so each preview is held only
            // until its single answer.
            override fun onResult(result: TransmitterResult<WebViewInfo>) = wrapped.onResult(result).also { previewCallbacks -= this }
        }
        previewCallbacks += previewCallback
        // The lambda builds the job from the bundle and receiver that ServiceHelper supplies.
        ServiceHelper().execute(
            BaseApplication.mContext,
            request,
            previewCallback
        ) { bundle: Bundle, receiver: ResultReceiver ->
            PreviewPdfJob(
                bundle,
                receiver
            )
        }
    }

    override fun init(context: Context) {
    }

    override fun uninit() {
    }

    override fun audioToDocCreate(
        request: AudioToDocRequest,
        callback: ITransmitterCallBack<AudioToDocCreateResult>
    ) {
        // The answer arrives through callback. FileMetaCallback uses this for the create step of
        // audioToText.
        ServiceHelper().execute(BaseApplication.mContext,
            request, callback, { bundle, receiver -> AudioToDocCreateJob(bundle, receiver) })
    }

    override fun audioToDocGet(
        request: AudioToDocRequest,
        callback: ITransmitterCallBack<AudioToDocGetResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext,
            request, callback, { bundle, receiver -> AudioToDocGetJob(bundle, receiver) })
    }

    override fun audioToText(
        uri: Uri,
        path: String,
        callback: ITransmitterCallBack<AudioToDocGetResult>,
        processCallback: ITransmitterCallBack<List<UploadTaskModel>>
    ) {
        // Ref holders let the chained callbacks share the services found below.
        val ref = Ref.ObjectRef<IFilePreview?>()
        val ref1 = Ref.ObjectRef<IFileOperation?>()
        val observers = TorvatixBase.instance.torvatixLifecycleObservers
        var uploadService: IUploadFile? = null
        // There is no break, so when several observers match a type, the last one wins.
        for (it in observers) {
            if (it is IUploadFile) {
                uploadService = it
            }
            if (it is IFilePreview) {
                ref.element = it
            }
            if (it is IFileOperation) {
                ref1.element = it
            }
        }
        // All three services are required. If any one is missing, the run ends at once with a -1
        // error.
        if (uploadService == null || ref.element == null || ref1.element == null) {
            callback.onResult(
                TransmitterResult(
                    ErrorInfo(
                        -1,
                        "torvatixTransmit == null || torvatixPreview == null || torvatixFile == null"
                    ),
                    null
                )
            )
            return
        }

        // Built from the end of the chain backwards, since each callback is given the one that
        // follows it.
        val createCallback = CreateCallback(this, callback, ref)
        val fileMetaCallBack = FileMetaCallback(callback, ref, createCallback)
        val uploadLogCallback = UploadLogCallback()
        val mUploadStateListener = UploadStateCallback(callback, ref1, fileMetaCallBack)

        // Progress updates go straight to processCallback, while state changes go through the
        // chain.
        uploadService.setUploadStateCallback(mUploadStateListener)
        uploadService.setUploadProcessCallback(processCallback)
        // uploadLogCallback only logs what startUpload reports.
        uploadService.startUpload(
            listOf(uri),
            path,
            false,
            uploadLogCallback
        )
    }

}
