/*
 * Builds authenticated HTTPS GET requests for three server endpoints: starting an
 * audio-to-document conversion, fetching its pages, and querying a device's privilege info. Each
 * method assembles a path with Uri.Builder and gathers query parameters, including the account's
 * space token, in HttpParams. It then sends the request through a fresh NetworkTaskWrapper, and
 * CommonParser maps the body onto the matching response class. The call returns only once the
 * parsed response is available.
 */
package com.baidu.netdisk.preview

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.kernel.encode.MD5Util
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams

class AudioToDocApi : BaseApi("", "", FallbackManager()) {
    fun createAudioToDoc(request: AudioToDocRequest, account: ThirdAccount): AudioToDocCreateResponse {
        // encodedAuthority puts the host in verbatim, while each appendPath segment is encoded, so
        // the URL ends in video2doc/start.
        val uriBuilder = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
        val url = uriBuilder.appendPath("torvatix")
            .appendPath("1.0")
            .appendPath("bas")
            .appendPath("aitrans")
            .appendPath("video2doc")
            .appendPath("start")
            .toString()

        // The file is identified both by fsid and by md5 from the request; appid and the space
        // token come from the account.
        val params = HttpParams().apply {
            add("appid", account.account.appId)
            add("access_token", account.tokenInfo.spaceToken)
            add("fsid", request.fsid)
            add("md5", request.md5)
        }

        return NetworkTaskWrapper<AudioToDocCreateResponse>().send(
            buildGetRequest(url, params),
            CommonParser(AudioToDocCreateResponse::class.java)
        )
    }

    /**
     * Queries the device endpoint with method iotqueryuinfo; unlike the two conversion calls it
     * sends no appid.
     */
    fun queryIotDevice(request: PreviewDocumentRequest, account: ThirdAccount): IotQueryInfoResponse {
        val uriBuilder = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("device")
        val params = HttpParams().apply {
            add("method", "iotqueryuinfo")
            add("access_token", account.tokenInfo.spaceToken)
            add("xpan_device_type", request.deviceType ?: "")
            // The raw device ID is never sent: MD5Util hashes it first, and a null ID is hashed as
            // an empty string rather than skipped. A null type or version is sent as an empty
            // parameter.
            add("xpan_device_id", MD5Util.createMD5WithHex(request.deviceID ?: "", false))
            add("software_version", request.softwareVersion ?: "")
        }
        return NetworkTaskWrapper<IotQueryInfoResponse>().send(
            buildGetRequest(uriBuilder.toString(), params),
            CommonParser(IotQueryInfoResponse::class.java)
        )
    }

    fun getAudioToDoc(request: AudioToDocRequest, account: ThirdAccount): AudioToDocGetResponse {
        val uriBuilder = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
        val url = uriBuilder.appendPath("torvatix")
            .appendPath("1.0")
            .appendPath("bas")
            .appendPath("aitrans")
            .appendPath("video2doc")
            .appendPath("get")
            .toString()

        val params = HttpParams().apply {
            add("appid", account.account.appId)
            add("access_token", account.tokenInfo.spaceToken)
            add("fsid", request.fsid)
            add("md5", request.md5)
            // Same parameters as the start call plus the requested page, sent in its string form.
            add("page", request.page.toString())
        }

        return NetworkTaskWrapper<AudioToDocGetResponse>().send(
            buildGetRequest(url, params),
            CommonParser(AudioToDocGetResponse::class.java)
        )
    }

}
