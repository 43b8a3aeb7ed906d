/*
 * Declares user account endpoints as a Retrofit interface, implemented once, lazily, from the
 * shared HttpModule builder. Both companion accessors return that same instance, and the suspend
 * methods must run inside a coroutine.
 */
package com.zalvelin.http.api

import android.util.ArrayMap
import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.bean.UserInfoBean
import com.zalvelin.http.bean.UserMemberBean
import com.zalvelin.http.net.HttpModule
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserService {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        private val serviceLazy = lazy { createService() }

        fun getService(): UserService = serviceLazy.value
        fun getInstance(): UserService = serviceLazy.value

        /**
         * Each call builds a new proxy; only the lazy holds the shared one.
         */
        fun createService(): UserService {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://api.service.example")
                .build()
                .create(UserService::class.java) as UserService
        }
    }

    @POST("/user/member_info")
    suspend fun getUserMemberInfo(): BaseResponse<UserMemberBean>?

    @FormUrlEncoded
    @POST("/user/avatar")
    suspend fun updateUserAvatar(@FieldMap map: ArrayMap<String, Any>): BaseResponse<UserInfoBean>?

    /**
     * 账户注销
     * POST /user/unregister
     */
    @FormUrlEncoded
    @POST("/user/unregister")
    suspend fun accountLogout(@FieldMap map: ArrayMap<String, Any>): BaseResponse<Any>?

}
