/*
 * Holds a member record that Gson parses from JSON, where three snake-case keys map to camel-case
 * properties and the level and times keep their JSON names.
 */
package com.zalvelin.http.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserMemberBean(
    @SerializedName("user_cardno") val userCardNo: String,
    @SerializedName("wechat_nick") val wechatNick: String,
    @SerializedName("wechat_id") val wechatId: String,
    val member_level: Int = 0,
    val expire_time: Long = 0L,
    val register_time: Long =0L
):Serializable{

}
