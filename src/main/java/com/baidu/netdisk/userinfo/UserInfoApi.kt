/*
 * Sends token-authenticated requests to the netdisk service for a ThirdAccount. Each method builds
 * an HTTPS URL with Uri.Builder, puts the account's spaceToken into HttpParams as access_token,
 * and sends the request through a NetworkTaskWrapper. A CommonParser parses the reply into the
 * expected response class. checkQuota posts and converts its reply, reportActive issues a GET and
 * ignores the reply, and getUserInfo posts and returns the parsed body.
 */
package com.baidu.netdisk.userinfo

import android.net.Uri
import androidx.annotation.Keep
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.cloudfile.QuotaResponse
import com.baidu.netdisk.model.QuotaInfo
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.HttpParams
import com.baidu.netdisk.network.response.Response
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

/**
 * 获取用户信息、查询空间配额、上报活跃
 *
 */
@Keep
class UserInfoApi : BaseApi("", "", FallbackManager()) {

    fun checkQuota(input: ThirdAccount): QuotaResponse {
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("api")
            .appendPath("quota")
            .toString()
        val params = HttpParams()
        params.add("access_token", input.tokenInfo.spaceToken)
        // Both check flags are sent as 0 on every quota request.
        params.add("checkfree", "0")
        params.add("checkexpire", "0")
        val wrapper = NetworkTaskWrapper<SpaceQuotaResponse>();
        val response =
            wrapper.send(buildPostRequest(url, params), CommonParser(SpaceQuotaResponse::class.java))
        // The parsed total and used values are copied into a QuotaInfo. The errno and alert
        // message are then copied across, so callers see the server's error status on the returned
        // QuotaResponse.
        val resp = QuotaResponse(
            QuotaInfo(
                response.total,
                response.used
            )
        )
        resp.errno = response.errno
        resp.setAlertmsg(response.alertmsg)
        return resp
    }

    @Throws(
        RemoteException::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        JSONException::class
    )
    /**
     * The parsed Response returned by send is discarded, so this method reports only the fixed
     * action with the account's appid and returns nothing.
     */
    fun reportActive(input: ThirdAccount) {
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("api")
            .appendPath("report")
            .appendPath("user")
            .toString()
        val params = HttpParams();
        params.add("access_token", input.tokenInfo.spaceToken)
        params.add("action", "android_torvatix_active")
        params.add("appid", input.account.appId)
        val wrapper = NetworkTaskWrapper<Response>();
        wrapper.send(buildGetRequest(url, params), CommonParser(Response::class.java))
    }

    /**
     * Returns the result of send typed as nullable. UserInfoJob turns a null result into errno -1
     * and an all-null UserInfo.
     */
    fun getUserInfo(input: ThirdAccount): UserInfoResponse? {
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("nas")
            .toString()
        val params = HttpParams();
        params.add("method", "uinfo")
        params.add("access_token", input.tokenInfo.spaceToken)
        val wrapper = NetworkTaskWrapper<UserInfoResponse>();
        return wrapper.send(buildPostRequest(url, params), CommonParser(UserInfoResponse::class.java))
    }
}
