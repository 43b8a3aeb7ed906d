/*
 * Builds and sends the media-info requests used by the job classes, covering personal files, share
 * links and group messages, plus a recent-playback report. Each method assembles a fixed HTTPS
 * address with Uri.Builder and adds the account's space token and the request fields to
 * HttpParams. It then sends the request through a new NetworkTaskWrapper with a CommonParser for
 * the expected response class and returns the parsed response directly.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.media.model.OnlineResolutionType
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams
import com.baidu.netdisk.network.response.Response
import com.google.gson.Gson

internal class MediaInfoApi : BaseApi("", "", FallbackManager()) {

    fun fetchMediaInfo(request: MediaInfoRequest, input: ThirdAccount): MediaInfoResponse {
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("api")
                .appendPath("mediainfo")
        val params = HttpParams()
        params.add("access_token", input.tokenInfo.spaceToken)
        params.add("path", request.path)
        // The type is sent as the enum constant's name, so renaming M3U8_AUTO_480 changes what the
        // server receives.
        params.add("type", OnlineResolutionType.M3U8_AUTO_480.name)
        val task = NetworkTaskWrapper<MediaInfoResponse>()
        return task.send(buildGetRequest(url.toString(), params),
                CommonParser(MediaInfoResponse::class.java))
    }

    fun fetchShareMediaInfo(request: ShareMediaInfoRequest, input: ThirdAccount): MediaInfoResponse {
        val timestampInMills = System.currentTimeMillis()
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("share")
                .appendQueryParameter("timestamp", timestampInMills.toString())
        val params = HttpParams()
        params.add("method", "mediainfo")
        params.add("access_token", input.tokenInfo.spaceToken)
        params.add("uk", request.uk)
        params.add("shareid", request.shareid)
        params.add("fid", request.fid)
        params.add("stream_type", OnlineResolutionType.M3U8_AUTO_480.name)
        params.add("sign", RequestSigner.buildSignature(timestampInMills))
        val task = NetworkTaskWrapper<MediaInfoResponse>()
        return task.send(buildGetRequest(url.toString(), params),
                CommonParser(MediaInfoResponse::class.java))
    }

    /**
     * Returns the plain Response, since the report carries no media data to read back.
     */
    fun reportRecent(request: ReportRecentRequest, input: ThirdAccount): Response {
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("recent")
                .appendPath("report")
        val params = HttpParams()
        params.add("access_token", input.tokenInfo.spaceToken)
        // detail is a JSON array holding this single request, serialized by Gson from the
        // ReportRecentRequest fields.
        params.add("detail", Gson().toJson(listOf(request)))
        val task = NetworkTaskWrapper<Response>()
        // This is the only POST here; the media-info fetches all use GET.
        return task.send(buildPostRequest(url.toString(), params),
                CommonParser(Response::class.java))
    }

    fun fetchMsgMediaInfo(request: GroupMediaInfoRequest, input: ThirdAccount): MediaInfoResponse {
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("mbox")
                .appendPath("msg")
                .appendPath("mediainfo")
        val params = HttpParams()
        params.add("access_token", input.tokenInfo.spaceToken)
        // The group request's fields are renamed on the wire: uk becomes from_uk, msgid becomes
        // msg_id, fsid becomes fs_id and groupType becomes type.
        params.add("from_uk", request.uk)
        params.add("to", request.to)
        params.add("msg_id", request.msgid)
        params.add("fs_id", request.fsid)
        params.add("type", request.groupType)
        params.add("stream_type", OnlineResolutionType.M3U8_AUTO_480.name)
        val task = NetworkTaskWrapper<MediaInfoResponse>()
        return task.send(buildGetRequest(url.toString(), params),
                CommonParser(MediaInfoResponse::class.java))
    }
}
