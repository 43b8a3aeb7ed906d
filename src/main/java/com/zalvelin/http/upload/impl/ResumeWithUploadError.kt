/*
 * Adapts an error callback so it resumes a suspended upload with a failed Result instead of
 * throwing.
 */
package com.zalvelin.http.upload.impl

import com.zalvelin.http.bean.FileUploadBean
import kotlin.coroutines.Continuation

internal class ResumeWithUploadError(private val continuation: Continuation<Result<FileUploadBean>>){

    fun resumeWithError(it:Exception){
        continuation.resumeWith(Result.success(Result.failure(it)))
    }
}
