/*
 * Declares the word lookup endpoint as a lazily created, shared Retrofit service; getWordInfo
 * posts the word as a form field and yields a BaseResponse wrapping WordInfoResponse, or null.
 */
package com.zalvelin.http.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.net.HttpModule
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WordService {

    companion object {
        private val serviceLazy = lazy { createService() }

        fun getService(): WordService = serviceLazy.value
        fun getInstance(): WordService = serviceLazy.value

        /**
         * Each call builds a separate proxy; the accessors above reuse the one held by
         * serviceLazy.
         */
        fun createService(): WordService {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://api.service.example")
                .build()
                .create(WordService::class.java) as WordService
        }
    }

    /**
     * 单词查询
     * POST /mine/word-find
     */
    @FormUrlEncoded
    @POST("/mine/word-find")
    suspend fun getWordInfo(
        @Field("word") word: String
    ): BaseResponse<WordInfoResponse>?
}
