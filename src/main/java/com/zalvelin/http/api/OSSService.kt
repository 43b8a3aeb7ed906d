/*
 * Declares suspend Retrofit calls that fetch storage upload credentials, one form-encoded with
 * caller-built fields and one with no parameters. A single client is built lazily on the first
 * getService call, and later calls reuse it.
 */
package com.zalvelin.http.api

import android.util.ArrayMap
import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.bean.AliOSSUploadTokenBean
import com.zalvelin.http.bean.TencentCOSUploadTokenBean
import com.zalvelin.http.net.HttpModule
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OSSService {

    /**
     * Each map entry becomes a form field, and Retrofit throws if a key or value is null.
     */
    @FormUrlEncoded
    @POST("/user/get_upload_token")
    suspend fun syncGetUploadToken(@FieldMap map: ArrayMap<String, Any>): BaseResponse<AliOSSUploadTokenBean>

    /**
     * 腾讯
     */
    @POST("/sso/tencent-bucket")
    suspend fun tencentBucket(): BaseResponse<TencentCOSUploadTokenBean>

    companion object {

        // Kotlin lazy is synchronized by default, so concurrent first callers still share one
        // instance.
        private val serviceLazy = lazy {
            createService()
        }

        fun getService(): OSSService {
            return serviceLazy.value
        }

        private fun createService(): OSSService {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://api.service.example")
                .build().create(OSSService::class.java)
        }
    }
}
