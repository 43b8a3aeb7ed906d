/*
 * Declares a Retrofit interface of form-encoded POST endpoints for goods, orders, Alipay and
 * WeChat payment, and agreement signing, each a suspend function returning a BaseResponse wrapper.
 * Callers pass request fields as an ArrayMap, which Retrofit encodes as form fields. The companion
 * lazily builds one shared instance from HttpModule's Retrofit builder with HOST as base URL.
 * getService hands it out, so the first call creates it and later calls reuse it.
 */
package com.zalvelin.pay.api

import android.util.ArrayMap
import com.hy.pay.bean.WechatPayBean
import com.hy.pay.bean.WechatSignInfoBean
import com.zalvelin.http.base.BaseResponse
import com.zalvelin.http.bean.PayPageConfBean
import com.zalvelin.http.net.HttpModule
import com.zalvelin.pay.bean.CreateOrderBean
import com.zalvelin.pay.bean.OrderBean
import com.zalvelin.pay.bean.SignStatusBean
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

//支付接口定义
interface CNPayServer {

    //获取商品信息
    @FormUrlEncoded
    @POST("/order/get_goods_v6")
    suspend fun getProductList(@Field("payment_type") payment_type: Int): BaseResponse<PayPageConfBean>

    @FormUrlEncoded
    @POST("/order/create")
    suspend fun createOrder(@FieldMap map: ArrayMap<String, Any>): BaseResponse<CreateOrderBean>

    @FormUrlEncoded
    @POST("/order/active")
    suspend fun createActiveOrder(@FieldMap map: ArrayMap<String, Any>): BaseResponse<OrderBean>

    @FormUrlEncoded
    @POST("/alipay/app")
    suspend fun alipay(@FieldMap map: ArrayMap<String, Any>): BaseResponse<String>

    @FormUrlEncoded
    @POST("/wechat/app")
    suspend fun wechatPay(@FieldMap map: ArrayMap<String, Any>): BaseResponse<WechatPayBean>

    @FormUrlEncoded
    @POST("/alipay/sign")
    suspend fun alipaySign(@FieldMap map: ArrayMap<String, Any>): BaseResponse<String>

    @FormUrlEncoded
    @POST("/alipay/pay_sign")
    suspend fun alipayPaySign(@FieldMap map: ArrayMap<String, Any>): BaseResponse<String>

    @FormUrlEncoded
    @POST("/wechat/sign")
    suspend fun wechatSign(@FieldMap map: ArrayMap<String, Any>): BaseResponse<WechatSignInfoBean>

    @FormUrlEncoded
    @POST("/alipay/agreement")
    suspend fun verifySign(@FieldMap map: ArrayMap<String, Any>): BaseResponse<SignStatusBean>

    companion object {
        // Renames the generated JVM getter so it does not clash with getService() below, which
        // would otherwise have the same JVM signature.
        @get:JvmName("lazyService")
        private val service: CNPayServer by lazy {
            createService()
        }

        private fun createService() =
            HttpModule.retrofitBuilder()
                .baseUrl(HOST)
                .build()
                .create(CNPayServer::class.java)

        fun getService(): CNPayServer = service

        // Base URL for every endpoint; each path starts with "/", so Retrofit resolves it from the
        // host root.
        const val HOST = "https://billing.example"
    }
}
