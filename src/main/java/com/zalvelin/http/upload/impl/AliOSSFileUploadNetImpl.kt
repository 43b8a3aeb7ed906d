/*
 * Uploads a local File or content Uri to an OSS bucket and returns a URL for the stored object.
 * uploadToStorageImpl builds a PutObjectRequest with a progress callback. On the IO dispatcher it
 * then calls refreshUploadToken, which fetches new STS credentials and rebuilds the shared
 * ossClient through initOssClient, before the blocking putObject runs. The token kept in
 * uploadToken also supplies domain_host, which becomes the prefix of the returned URL.
 */
package com.zalvelin.http.upload.impl

import android.content.Context
import android.net.Uri
import android.util.ArrayMap
import app.base2.AppContext
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.zalvelin.http.api.OSSService
import com.zalvelin.http.bean.AliOSSUploadTokenBean
import com.zalvelin.http.bean.FileUploadBean
import com.zalvelin.http.net.ServerHosts
import com.zalvelin.http.upload.IFileUploadNet
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AliOSSFileUploadNetImpl : IFileUploadNet {

    /**
     * Must be set by initOssClient before putObject; if no refresh has ever succeeded, reading it
     * throws inside runCatching and the upload returns a failure Result.
     */
    private lateinit var ossClient: OSSClient
    /**
     * The most recent token; null until the first refresh with status 0, after which its
     * domain_host is used to build result URLs.
     */
    private var uploadToken: AliOSSUploadTokenBean? = null



    /**
     * Each call stores the token and replaces the shared client with one signed by that token's
     * temporary credentials.
     */
    fun initOssClient(context: Context, uploadData: AliOSSUploadTokenBean) {
        uploadToken = uploadData

        val credentialProvider = OSSStsTokenCredentialProvider(
            //AccessKeyId
            uploadData.access_key_id,
            //AccessKeySecret
            uploadData.access_key_secret,
            //SecurityToken
            uploadData.security_token
        )
        val conf = ClientConfiguration()
        // 150 * 1000 = 150000 ms, so both the connect timeout and the socket timeout are 150
        // seconds.
        conf.setConnectionTimeout(150 * 1000) // 连接超时
        conf.socketTimeout = 150 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        ossClient = OSSClient(context, ServerHosts.endpoint("https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
    }

    /**
     * Sends an empty parameter map; only status 0 replaces the token and client, otherwise the
     * previous ones stay in use, and status 0 with null data throws at the !! below.
     */
    suspend fun refreshUploadToken() {
        val reqNew = OSSService.getService().syncGetUploadToken(ArrayMap())
        if (reqNew.status == 0) {
            uploadToken = reqNew.data
            // Uses the application context, so the rebuilt client does not hold on to any caller's
            // context.
            initOssClient(AppContext.instance.application, reqNew.data!!)
        }
    }

    override fun getUploadPath(dir: String, name: String): String {
         return super.getUploadPath(dir, name)
    }

    override suspend fun uploadToStorageImpl(
        dir: String,
        name: String,
        suffix: String,
        file: Any,
        onProgress: (currentSize: Long, totalSize: Long) -> Unit
    ): Result<FileUploadBean> {
        val objectKey = getUploadPath(dir, name)

        // Any non-Uri argument is cast to File here, outside runCatching, so a String or other
        // type throws ClassCastException to the caller instead of returning a failure Result.
        val put = when (file) {
            is Uri -> PutObjectRequest("hy-output", objectKey, file)
            else ->  PutObjectRequest("hy-output", objectKey, (file as File).absolutePath)
        }
        // Forwards the SDK's byte counts unchanged and ignores the request argument.
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                onProgress.invoke(
                    currentSize, totalSize
                )
            }

        return kotlin.runCatching {
            // Credentials are refreshed before every upload, so each putObject runs on a freshly
            // built client.
            withContext(Dispatchers.IO) {
                refreshUploadToken()
                ossClient.putObject(put)
            }

            // Plain concatenation adds no separator, so a host ending in "/" plus key "a/b.jpg"
            // gives host + "a/b.jpg".
            val uploadUrl = uploadToken!!.domain_host + objectKey
            FileUploadBean(uploadUrl)
        }
    }

}
