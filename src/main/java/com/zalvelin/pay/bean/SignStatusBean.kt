/*
 * Maps the agreement check's snake_case JSON keys to camelCase properties through Gson, and
 * implements Serializable.
 */
package com.zalvelin.pay.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class SignStatusBean(
    @SerializedName("sign_status") val signStatus: String,
    @SerializedName("member_expire") val expireTime: Long,
    @SerializedName("member_level") val memberLevel: String,
) : Serializable
