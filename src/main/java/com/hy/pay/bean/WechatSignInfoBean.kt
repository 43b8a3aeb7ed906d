package com.hy.pay.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Sign need info for wechat
 */
@Keep
data class WechatSignInfoBean(
    @SerializedName("notify_url") val notifyUrl: String,
    @SerializedName("pre_entrustweb_id") val preEntrustWebId: String,
)
