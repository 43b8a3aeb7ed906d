/*
 * Gson maps the JSON key username onto nickname.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserInfoBean(
    val avatar_url: String,
    @SerializedName("username")
    val nickname: String,
    val introduction: String
)
