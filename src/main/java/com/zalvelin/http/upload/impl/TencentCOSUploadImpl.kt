/*
 * Uploads a File, Uri or local path string to a COS bucket through TransferManager and exposes the
 * callback API as a suspend function. uploadToStorageImpl first calls refreshUploadToken, which
 * rebuilds transferManager and sessionCredentials from new temporary keys. uploadFile then builds
 * the request, attaches those credentials, starts the task and wires listeners. The success and
 * error callbacks resume the suspended coroutine through ResumeWithUploadPath and
 * ResumeWithUploadError, so the caller always gets a Result.
 */
package com.zalvelin.http.upload.impl

import android.net.Uri
import app.base2.AppContext
import app.prefs.Logger
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.crypto.ObjectMetadata
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.zalvelin.http.api.OSSService
import com.zalvelin.http.bean.FileUploadBean
import com.zalvelin.http.bean.TencentCOSUploadTokenBean
import com.zalvelin.http.upload.IFileUploadNet
import java.io.File
import kotlin.coroutines.suspendCoroutine

/**
 * 腾讯云上传
 */
object TencentCOSUploadImpl : IFileUploadNet {

    //文件上传工具
    private var transferManager: TransferManager? = null
    /**
     * Null until initTransferManager runs; uploadFile fails at once while this or transferManager
     * is null.
     */
    private var sessionCredentials: SessionQCloudCredentials? = null

    private val bucket = "subtitle-APPID"

    /**
     * Only status 0 replaces the manager and credentials; otherwise the earlier ones stay, or
     * uploadFile reports failure if none exist yet.
     */
    private suspend fun refreshUploadToken(){
        val reqNew = OSSService.getService().tencentBucket()
        if (reqNew.status == 0) {
            initTransferManager(reqNew.data!!)
        }
    }

    /**
     * Intentionally does nothing; it is registered only as the task's multipart-init listener.
     */
    private fun onInitMultipartUpload(initiateMultipartUpload: InitiateMultipartUpload) {

    }

    /**
     * Passes the counts to the caller's callback first, then logs them.
     */
    private fun onCosProgress(function: (currentSize: Long, totalSize: Long) -> Unit, progress: Long, total: Long) {
        function.invoke(progress,total)
        Logger.log("onProgress: $progress, $total")
    }

    private fun onTransferStateChanged(state: TransferState?) {
        Logger.log("onStateChanged: $state")
    }

    /**
     * Each call creates a new service and manager and replaces both shared fields, so uploads that
     * start later use only the newest keys.
     */
    fun initTransferManager(data: TencentCOSUploadTokenBean) {
        val tmpSecretId = data.credentials.tmpSecretId
        val tmpSecretKey = data.credentials.tmpSecretKey
        val sessionToken = data.credentials.token
        val startTime = data.startTime
        val expiredTime = data.expiredTime
        Logger.log(
            "init: " +
                    "startTime:$startTime, \n" +
                    "expiredTime:$expiredTime"
        )
        //腾讯云专属
        //初始化临时密钥
        sessionCredentials = SessionQCloudCredentials(
            tmpSecretId,
            tmpSecretKey,
            sessionToken,
            startTime,
            expiredTime
        )

        // Requests go over HTTPS to a fixed custom host, which is also sent explicitly as the Host
        // header, with the region set to ap-beijing.
        val cosXmlServiceConfig = CosXmlServiceConfig.Builder()
            .setRegion("ap-beijing")
            .setHostFormat("cdn.upload.example")
            .addHeader("Host", "cdn.upload.example")
            .isHttps(true)
            .builder()

        val cosXmlService =
            CosXmlSimpleService(AppContext.instance.application, cosXmlServiceConfig)
        // Forces the single-request upload path instead of splitting the file into parts.
        val transferConfig: TransferConfig =
            TransferConfig.Builder().setForceSimpleUpload(true).build()
        transferManager = TransferManager(cosXmlService, transferConfig)
    }

    fun uploadFile(
        dir: String,
        file: Any,
        name: String,
        onProgress: (currentSize: Long, totalSize: Long) -> Unit,
        onSuccess: (resultUrl: String) -> Unit,
        onFailure: (exception: Exception) -> Unit
    ) {
        // Local copies ensure the null check and the later use see the same instances even if a
        // refresh replaces the fields in between.
        val localTransferManager = transferManager
        val localSessionCredentials = sessionCredentials
        if (localTransferManager == null || localSessionCredentials == null) {
            onFailure(RuntimeException("上传失败"))
            return
        }
        val uploadPath = getUploadPath(dir, name)
        // A String is passed as a local file path; an unsupported type reports failure and returns
        // before any task is created.
        val put = when (file) {
            is Uri -> PutObjectRequest(bucket, uploadPath, file)
            is File -> PutObjectRequest(bucket, uploadPath, file.absolutePath)
            is String -> PutObjectRequest(bucket, uploadPath, file)
            else -> {
                onFailure(Exception("上传失败"))
                return
            }
        }
        // The session token goes both into the metadata and, through setCredential, onto the
        // request, so this upload is signed with these temporary keys.
        val objectMetadata = ObjectMetadata()
        objectMetadata.securityToken = localSessionCredentials.token
        put.metadata = objectMetadata
        put.setCredential(localSessionCredentials)
        // A null upload id starts a new upload; the listeners are attached after the task has been
        // created.
        val uploadTask = localTransferManager.upload(put, null)
        uploadTask.setInitMultipleUploadListener { onInitMultipartUpload(it) }
        uploadTask.setCosXmlProgressListener { progress, total -> onCosProgress(onProgress, progress, total) }
        // On success the object path, not a full URL, is passed to onSuccess.
        uploadTask.setCosXmlResultListener(TencentCOSResultListener(onSuccess,uploadPath,onFailure))
        uploadTask.setTransferStateListener { onTransferStateChanged(it) }
    }

    override fun getUploadPath(dir: String, name: String): String {
         return super.getUploadPath(dir , name)
    }

    /**
     * Suspends until one of uploadFile's callbacks fires; a successful Result holds the object
     * path wrapped in a FileUploadBean.
     */
    override suspend fun uploadToStorageImpl(
        dir: String,
        name: String,
        suffix: String,
        file: Any,
        onProgress: (currentSize: Long, totalSize: Long) -> Unit
    ): Result<FileUploadBean> {
        refreshUploadToken()
        return suspendCoroutine<Result<FileUploadBean>> {
            // Synchronous exceptions from uploadFile are also turned into a failure Result rather
            // than escaping the coroutine.
            try {
                uploadFile(dir, file, name, onProgress,ResumeWithUploadPath(it)::resumeWithOssPath , ResumeWithUploadError(it)::resumeWithError)
            }catch (e:Exception){
                // Uses the same nested shape as ResumeWithUploadError, so callers see a successful
                // resume whose value is a failed Result.
                it.resumeWith(Result.success(Result.failure(e)))
            }
        }
    }
}
