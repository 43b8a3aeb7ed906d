/*
 * Declares a suspend call that posts a payment_type form field and returns the product list
 * wrapped in BaseResponse. The companion builds one client on first access and returns the same
 * instance afterwards.
 */
package com.zalvelin.http.api

import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.bean.PayPageConfBean
import com.zalvelin.http.net.HttpModule
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PayServer {

    /**
     * 获取订阅产品列表
     */
    @FormUrlEncoded
    @POST("/order/get_goods_list")
    suspend fun getProductList(@Field("payment_type") payment_type: Int): BaseResponse<PayPageConfBean>
    companion object {

        private val serviceLazy = lazy {
            createService()
        }

        // create does nothing more than call getService, so both return the same cached client.
        fun create(): PayServer = getService()

        fun getService(): PayServer {
            return serviceLazy.value
        }

        // Uses HttpModule's shared builder with the pay base URL.
        private fun createService(): PayServer {
            return HttpModule.retrofitBuilder()
                .baseUrl("https://pay.service.example")
                .build().create(PayServer::class.java)
        }
    }
}
