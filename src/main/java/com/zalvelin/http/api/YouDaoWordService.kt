/*
 * Looks up a word on a public dictionary host, separate from the app API host, through one lazily
 * built Retrofit proxy.
 */
package com.zalvelin.http.api

import com.zalvelin.http.net.HttpModule
import retrofit2.http.GET
import retrofit2.http.Query

interface YouDaoWordService {

    companion object {
        private val serviceLazy = lazy { createService() }

        fun getService(): YouDaoWordService = serviceLazy.value
        fun getInstance(): YouDaoWordService = serviceLazy.value

        fun createService(): YouDaoWordService {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://dict.youdao.com") // 有道
                .build()
                .create(YouDaoWordService::class.java) as YouDaoWordService
        }
    }

    /**
     * The word goes URL-encoded into the q query parameter; the body is returned as an untyped
     * map.
     */
    @GET("/jsonapi")
    suspend fun getWordInfo(
        @Query("q") word: String
    ): Map<String, Any>?
}
