package com.zalvelin.http.bean

import androidx.annotation.Keep

/**
 * APP图片上传返回参数
 */
@Keep
data class AliOSSUploadTokenBean(
    val security_token: String, //临时身份认证，不可为空,
    val access_key_secret: String,  //临时身份认证，不可为空
    val access_key_id: String,  //临时身份认证
    val domain_host: String, //扩展，阿里云bucket 域名，不可为空
)
