/*
 * Retrofit interface for two form-encoded POST calls: one exchanges an authorization code and the
 * other a refresh token for OAuth account data wrapped in BaseResponse. The companion object
 * builds one shared instance on first use.
 */
package com.zalvelin.http.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.net.HttpModule
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CloudService {

    companion object {
        /**
         * Built once by lazy, so create() and every later access return the same instance.
         */
        val service:CloudService by lazy { createService() }

        fun create(): CloudService = service

        private fun createService(): CloudService {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://api.service.example")
                .build()
                .create(CloudService::class.java)
        }
    }

    @FormUrlEncoded
    @POST("/sso/baidu-oauth")
    suspend fun getBaiduAccount(
        @Field("code") code: String
    ): BaseResponse<BaiduOAuthResponseBean.BaiduOAuth>

    @FormUrlEncoded
    @POST("/sso/baidu-refresh")
    suspend fun refreshBaiduAccount(
        @Field("refresh_token") refreshToken: String
    ): BaseResponse<BaiduOAuthResponseBean.BaiduOAuth>
}
