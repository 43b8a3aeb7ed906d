/*
 * Declares a suspend call that sends one line of text as a form field and returns its translation
 * wrapped in BaseResponse. The client is created on the first getInstance or getService call and
 * then reused.
 */
package com.zalvelin.http.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.net.HttpModule
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TranslationService {


    @FormUrlEncoded
    @POST("/mine/line-translation")
    suspend fun translation(@Field("line") line: String): BaseResponse<TranslationResponseData>

    companion object {

        private val serviceLazy = lazy {
            createService()
        }

        // getInstance is an alias of getService and returns the same cached client.
        fun getInstance(): TranslationService = getService()

        fun getService(): TranslationService {
            return serviceLazy.value
        }

        private fun createService(): TranslationService {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://api.service.example")
                .build().create(TranslationService::class.java)
        }
    }
}
