/*
 * Login success payload model; mobile defaults to empty and is the only mutable field.
 */
package com.zalvelin.utilsmodule.bean

import androidx.annotation.Keep

@Keep
data class WechatLoginSuccessBean(
    val uid: String,
    val username: String,
    val avatar: String,
    var mobile: String="",
    val only_id: String,
    val is_new_user:Int
)
