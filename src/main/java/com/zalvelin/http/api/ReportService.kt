/*
 * Declares a form-encoded suspend call that posts report fields and returns a BaseResponse with an
 * untyped body. The companion keeps a lazily built client for the pay base URL.
 */
package com.zalvelin.http.api

import android.util.ArrayMap
import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.net.HttpModule
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReportService {


    @FormUrlEncoded
    @POST("/report/resource")
    suspend fun reportUser(@FieldMap map: ArrayMap<String, Any>): BaseResponse<Any>

    companion object {

        // createService runs only when value is first read.
        private val serviceLazy = lazy {
            createService()
        }

        private fun createService(): ReportService {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://pay.service.example")
                .build().create(ReportService::class.java)
        }
    }
}
