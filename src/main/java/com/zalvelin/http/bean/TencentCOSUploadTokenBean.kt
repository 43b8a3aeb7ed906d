/*
 * Gson decodes a temporary-credential response, whose JSON keys are capitalized (Credentials,
 * TmpSecretId), into a nested Credentials object plus its timing fields.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Expiration stays a raw string, while StartTime and ExpiredTime are parsed as Long.
 */
@Keep
data class TencentCOSUploadTokenBean(
    @SerializedName("Credentials")
    val credentials: Credentials,
    @SerializedName("Expiration")
    val expiration: String,
    @SerializedName("ExpiredTime")
    val expiredTime: Long,
    @SerializedName("RequestId")
    val requestId: String,
    @SerializedName("StartTime")
    val startTime: Long
) {
    /**
     * The secret id, secret key and token are kept together as one set.
     */
    @Keep
    data class Credentials(
        @SerializedName("TmpSecretId")
        val tmpSecretId: String,
        @SerializedName("TmpSecretKey")
        val tmpSecretKey: String,
        @SerializedName("Token")
        val token: String
    )
}
