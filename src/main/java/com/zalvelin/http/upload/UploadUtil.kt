/*
 * Uploads a local file and reports the outcome through callbacks or as a suspend result.
 * uploadFile computes the file's MD5 on the IO dispatcher, names the remote object as that hash
 * plus the original extension, then calls upload. upload runs IFileUploadNet.uploadFile on the IO
 * dispatcher and routes its outcome to onSuccess or onFailure. awaitUpload wraps the callback form
 * into a suspend call.
 */
package com.zalvelin.http.upload

import app.prefs.Logger
import com.zalvelin.utilsmodule.utils.FileUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UploadUtil {
    suspend fun upload(
        type: String,
        name: String, // oss 文件名
        uploadFile: Any,
        onSuccess: (String, result: String, resourceOssPath: String) -> Unit,
        md5: String,
        onFailure: (Exception) -> Unit,
        onProgress: (Long, Long) -> Unit,
    ) {
        Logger.log("uploadFile : $uploadFile")
        runCatching {
            withContext(Dispatchers.IO) {
                IFileUploadNet.uploadFile(
                    type,
                    name,
                    md5,
                    uploadFile,
                    { current, total -> onProgress(current, total) }
                )
            }
        }.onSuccess { i ->
            Logger.log("upload success: $i")
            // The network call yields its own Result, so a reported upload error is handled here,
            // while an exception thrown by the call is handled at the outer onFailure; both reach
            // onFailure.
            i.onSuccess {
                // The remote path is passed as both the first and third arguments, with md5 in the
                // middle slot, which uploadFile reads as its md5.
                onSuccess(it.filePath, md5, it.filePath)
            }.onFailure {
                onFailure(Exception(it))
            }
        }.onFailure {
            onFailure(Exception(it))
            Logger.log("upload failure: $it")
        }
    }

    data class ResultBean(
        val ossPath: String,
        val md5: String,
    )

    suspend fun awaitUpload(
        file: File,
        resourceType: String = "file",
        onProgress: (current: Long, total: Long) -> Unit = { _, _ -> },
    ): ResultBean? = suspendCoroutine {
        uploadFile(
            uploadFile = file,
            resourceType = resourceType,
            onProgress = onProgress,
            onSuccess = { ossPath, md5 -> it.resume(ResultBean(ossPath, md5)) },
            onFailure = { e -> it.resume(null) })
    }

    fun uploadFile(
        uploadFile: File,
        resourceType: String,
        onProgress: (current: Long, total: Long) -> Unit,
        onSuccess: (ossPath: String, md5: String) -> Unit,
        onFailure: (e: Exception) -> Unit,
    ) {
        // Starts a new Main-scope coroutine on each call, so uploadFile returns before hashing or
        // uploading finishes.
        CoroutineScope(Dispatchers.Main).launch {
            val fileMD5 = withContext(Dispatchers.IO) {
                FileUtils.getFileMd5(uploadFile)
            }
            // 默认上传的文件存 oss 的名称
            val name = uploadFile.name
            val lastIndex = name.lastIndexOf('.')
            var ext = ""
            // "photo.tar.gz" gives ".gz", and "README" gives "", leaving the hash alone as the
            // name.
            if (lastIndex > -1) {
                val split = name.split(".")
                ext = "." + split.last()
            }
            // Files with identical content get the same remote name.
            val ossFileName = "$fileMD5$ext"
            Logger.log("uploadFile: ossFileName=$ossFileName")
            upload(
                type = resourceType,
                name = ossFileName,
                md5 = fileMD5,
                uploadFile = uploadFile,
                onSuccess = { _, result, remoteResultOssPath ->
                    onSuccess(remoteResultOssPath, result)
                },
                onFailure = onFailure,
                onProgress = { current, total ->
                    onProgress(current, total)
                })
        }
    }
}
