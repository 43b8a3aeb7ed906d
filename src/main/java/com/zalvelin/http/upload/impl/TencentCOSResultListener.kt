/*
 * Bridges the COS SDK result callbacks to two plain callbacks. On success it reports the upload
 * path it was built with, not a value read from the result. Only an upload-task result counts as
 * success; any other result and every failure go to onError, so exactly one of the two callbacks
 * runs for each result.
 */
package com.zalvelin.http.upload.impl

import app.prefs.Logger
import com.google.gson.Gson
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask

internal class TencentCOSResultListener(
    private val onUploaded: (ossPath: String) -> Unit,
    private val uploadPath :String,
    private val onError: (exception: Exception) -> Unit
) : CosXmlResultListener {

    override fun onFail(request: CosXmlRequest?, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
        Logger.log("onFail: $exception, $serviceException")
        // Prefers the client exception, then the service exception, and creates a generic
        // exception when both are null.
        onError(exception ?: serviceException ?: Exception("上传失败"))
    }

    override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
        // Any other result type, including null, is reported as a failure.
        if(result is COSXMLUploadTask.COSXMLUploadTaskResult){
            onUploaded.invoke(uploadPath)
            Logger.log("onSuccess: ${Gson().toJson(result)}")
        }else {
            onError(Exception("上传失败"))
        }

    }
}
