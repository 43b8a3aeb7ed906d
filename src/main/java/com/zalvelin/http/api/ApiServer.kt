/*
 * Declares three POST endpoints without parameters on the primary API host, each returning a typed
 * BaseResponse. The companion creates the Retrofit implementation when instance is first read and
 * reuses it afterwards.
 */
package com.zalvelin.http.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.bean.ExtraPopupBean
import com.zalvelin.http.bean.ExtraVersion
import com.zalvelin.http.net.HttpModule
import com.zalvelin.utilsmodule.bean.CommonConfigBean
import retrofit2.http.POST

interface ApiServer {

    @POST("/common/config")
    suspend fun commonConfig(): BaseResponse<CommonConfigBean>

    @POST("/extra/version")
    suspend fun extraVersion(): BaseResponse<ExtraVersion>

    @POST("/extra/pop_up_config")
    suspend fun extraPopUpConfig(): BaseResponse<ExtraPopupBean>

    companion object {
        val instance: ApiServer by lazy {
            HttpModule.retrofitBuilder().baseUrl("https://api.service.example").build()
                .create(ApiServer::class.java)
        }
    }
}
