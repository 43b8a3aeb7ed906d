/*
 * Serializable model of an extra popup configuration that Gson fills from JSON. SerializedName
 * maps each snake_case key to a camelCase property, and Keep keeps the class from being stripped
 * by the shrinker. A nested PaymentPop holds the payment part of the popup. Fields whose keys
 * start with is_ are typed Int, not Boolean, so callers compare numbers.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 额外配置的弹窗数据
 */
@Keep
data class ExtraPopupBean(
    @SerializedName("ads_id")
    val adsId: Int,
    @SerializedName("cooling_time")
    val coolingTime: Int,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("end_date")
    val endDate: Int,
    @SerializedName("guide_walkie_num")
    val guideWalkieNum: Int,
    @SerializedName("is_pic_window")
    val isPicWindow: Int,
    @SerializedName("is_popup_window")
    val isPopupWindow: Int,
    @SerializedName("is_show_ads")
    val isShowAds: Int,
    @SerializedName("is_show_position")
    val isShowPosition: Int,
    @SerializedName("payment_pop")
    val paymentPop: PaymentPop,
    @SerializedName("pic_url")
    val picUrl: String,
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("share_url")
    val shareUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("topon_ads_id")
    val toponAdsId: String,
    @SerializedName("upload_position_distance")
    val uploadPositionDistance: Int
) : Serializable {
    /**
     * PaymentPop must be Serializable itself, because Java serialization of ExtraPopupBean also
     * writes its paymentPop value. It carries its own Keep annotation because the shrinker treats
     * a nested class as a separate class.
     */
    @Keep
    data class PaymentPop(
        @SerializedName("amount")
        val amount: String,
        @SerializedName("button_txt")
        val buttonTxt: String,
        @SerializedName("pay_apk_id")
        val payApkId: String,
        @SerializedName("pay_ios_id")
        val payIosId: String,
        @SerializedName("show")
        val show: Int,
        @SerializedName("title")
        val title: String
    ) : Serializable
}
