/*
 * Holds a list of priced options plus three nullable image strings, each bound by Gson through its
 * snake_case key; the nested entries mark selection and best value with Int flags rather than
 * Boolean.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson leaves absent keys null, so even priceInfo may be null at runtime despite its type; only
 * PriceInfo, not this class, is Serializable.
 */
@Keep
data class PayPageConfBean(
  @SerializedName("price_info")
  val priceInfo: List<PriceInfo>,
  @SerializedName("bottom_img")
  val bottomImg: String?,
  @SerializedName("top_img")
  val topImg: String?,
  @SerializedName("benefits_img")
  val benefitsImg: String?
) {

  /**
   * Prices stay strings, so arithmetic needs parsing first; discountText is the only nullable
   * field here.
   */
  @Keep
  data class PriceInfo(
    @SerializedName("button_content")
    val buttonContent: String,
    @SerializedName("current_price")
    val currentPrice: String,
    @SerializedName("describe")
    val describe: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("is_selected")
    val isSelected: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("discount_text")
    val discountText: String?,
    @SerializedName("window_desc")
    val windowDesc: String,
    @SerializedName("is_best_value")
    val isBestValue: Int
  ) : Serializable
}
