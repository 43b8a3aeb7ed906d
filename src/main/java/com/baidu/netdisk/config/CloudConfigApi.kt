/*
 * Builds the ability-list request URL from the account's space token and returns the parsed config
 * response. The only input read from the account is its space token, sent as the access_token
 * query parameter.
 */
package com.baidu.netdisk.config

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams

class CloudConfigApi : BaseApi("", "", FallbackManager()) {
    fun fetchCloudConfig(input: ThirdAccount): CloudConfigResponse {
        // The call returns the parsed CloudConfigResponse directly, so callers get the result on
        // their own thread; CommonParser maps the body into CloudConfigResponse, whose "data"
        // field becomes rawConfig.
        return NetworkTaskWrapper<CloudConfigResponse>().send(
            buildGetRequest(
                Uri.Builder()
                    .scheme("https")
                    .encodedAuthority("pan.baidu.com")
                    .appendPath("rest")
                    .appendPath("2.0")
                    .appendPath("xpan")
                    .appendPath("multimedia")
                    .appendQueryParameter("method", "getabilitylist")
                    .appendQueryParameter("access_token", input.tokenInfo.spaceToken)
                    .toString(),
                HttpParams(),
            ),
            CommonParser(CloudConfigResponse::class.java),
        )
    }
}
