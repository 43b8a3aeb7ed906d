/*
 * Declares a Retrofit call that posts a WeChat authorization code as a form field and returns a
 * wrapped login bean. The companion object builds the service from the shared HttpModule builder
 * on the first getService call and returns that same instance on every later call.
 */
package com.zalvelin.login.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.net.HttpModule
import com.zalvelin.utilsmodule.bean.WechatLoginSuccessBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {
    @FormUrlEncoded
    @POST("/user/auth_wechat")
    suspend fun weChatLogin(@Field("code")  code :String): BaseResponse<WechatLoginSuccessBean>

    companion object {

        // Kotlin's default lazy mode is synchronized, so concurrent first calls still create only
        // one service.
        private val serviceLazy = lazy { createService() }
        fun getService(): LoginService {
            return serviceLazy.value
        }

        private fun createService(): LoginService {
            val retrofit =
                HttpModule.retrofitBuilder()
                    .baseUrl("https://api.service.example")
                    .build()
            return retrofit.create(LoginService::class.java)
        }

    }
}
