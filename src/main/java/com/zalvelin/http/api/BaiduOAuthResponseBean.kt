/*
 * Holds an OAuth token reply whose list field nests the access token, expiry, refresh token and
 * scope.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BaiduOAuthResponseBean(
    val list: BaiduOAuth,
) : Serializable {

    data class BaiduOAuth(
        val access_token: String,
        val expires_in: Int,
        val refresh_token: String,
        val scope: String,
    ) : Serializable

}
