/*
 * Adapts a success callback so it resumes a suspended upload with a successful Result wrapping the
 * object path.
 */
package com.zalvelin.http.upload.impl

import com.zalvelin.http.bean.FileUploadBean
import kotlin.coroutines.Continuation

internal class ResumeWithUploadPath(private val continuation: Continuation<Result<FileUploadBean>>){

    fun resumeWithOssPath(it:String){
        continuation.resumeWith(Result.success(Result.success(FileUploadBean(it))))
    }
}
