/*
 * Builds and sends the share requests of the torvatix API. Each method assembles an https URL from
 * fixed path segments ending in its action name. It then fills HttpParams with the account's appid
 * and spacetoken plus a millisecond apaastime timestamp, adds its own request fields and posts the
 * form through buildPostRequest. NetworkTaskWrapper.send hands back the body already parsed by a
 * CommonParser bound to the method's response class, so every call returns a typed response object
 * directly. No state is kept between calls: each one builds a fresh URL, parameter set and
 * wrapper.
 */
package com.baidu.netdisk.share

import android.net.Uri

import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.kernel.RealTimeUtil
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams

/**
 * Callers such as CancelShareJob2 create a new instance per use, so each instance gets its own
 * FallbackManager.
 */
internal class ShareApi: BaseApi("", "", FallbackManager()) {
    /**
     * Posts to the share/cancel action; share_id_list is sent as whatever toString() yields for
     * request.shareIDList, so the wire format follows that type's string form.
     */
    fun cancelShare(input: ThirdAccount, request: CancelShareRequest): CancelShareResponse {
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com").appendPath("torvatix").appendPath("1.0").appendPath("share").appendPath("cancel").toString()
        val params = HttpParams()
        params.add("appid", input.account.appId)
        params.add("spacetoken", input.tokenInfo.spaceToken)
        // apaastime is read from the device clock in milliseconds at the moment the parameters are
        // built, not when the request is actually sent.
        params.add("apaastime", System.currentTimeMillis().toString())
        params.add("share_id_list", request.shareIDList.toString())
        val httpTaskWrapper = NetworkTaskWrapper<CancelShareResponse>()
        return httpTaskWrapper.send(buildPostRequest(url, params), CommonParser(CancelShareResponse::class.java))
    }

    /**
     * Pages through share records; page and page_size go out as decimal strings, so page 2 with
     * size 20 becomes "2" and "20".
     */
    fun queryShareRecord(input: ThirdAccount, request: QueryShareRequest): QueryShareResponse {
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com").appendPath("torvatix")
            .appendPath("1.0").appendPath("share").appendPath("record").toString()
        val params = HttpParams()
        params.add("appid", input.account.appId)
        params.add("spacetoken", input.tokenInfo.spaceToken)
        params.add("apaastime", System.currentTimeMillis().toString())
        params.add("page", request.page.toString())
        params.add("page_size", request.pageSize.toString())
        val httpTaskWrapper = NetworkTaskWrapper<QueryShareResponse>()
        return httpTaskWrapper.send(buildPostRequest(url, params),
                CommonParser(QueryShareResponse::class.java))
    }

    /**
     * Queries one task by its task_id on the share/taskquery action; CancelShareJob2 calls this
     * and forwards response.data to its receiver.
     */
    fun queryShareTask(input: ThirdAccount, request: QueryShareTaskRequest): QueryShareTaskResponse {
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com").appendPath("torvatix").appendPath("1.0").appendPath("share").appendPath("taskquery").toString()
        val params = HttpParams()
        params.add("appid", input.account.appId)
        params.add("spacetoken", input.tokenInfo.spaceToken)
        params.add("apaastime", System.currentTimeMillis().toString())
        params.add("task_id", request.taskID)
        return NetworkTaskWrapper<QueryShareTaskResponse>()
            .send(buildPostRequest(url, params), CommonParser(QueryShareTaskResponse::class.java))
    }

    /**
     * 解析分享链接摘要信息
     *
     * @param input: 当前 APP 账号
     * @param shareInfoRequest: 保存请求信息，包含 `short_url` 参数、[可选] `spwd` 参数
     */
    fun fetchShareInfo(input: ThirdAccount, shareInfoRequest: ShareInfoRequest): ShareInfoResponse {
        // Targets the share/info action, which resolves a short link into its summary.
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
                .appendPath("torvatix").appendPath("1.0").appendPath("share")
                .appendPath("info").toString()

        val params = HttpParams().apply {
            add("appid", input.account.appId)
            add("spacetoken", input.tokenInfo.spaceToken)
            add("apaastime", System.currentTimeMillis().toString())
            add("short_url", shareInfoRequest.shortUrl)
            // spwd is added only when non-null, so a link without an extraction code sends just
            // short_url.
            shareInfoRequest.spwd?.let { add("spwd", it) }
        }

        return NetworkTaskWrapper<ShareInfoResponse>().send(buildPostRequest(url, params),
                CommonParser(ShareInfoResponse::class.java))
    }

    /**
     * 获取分享文件列表
     *
     * @param input: 当前 APP 账号
     * @param shareListRequest: 保存请求信息，包含 `short_url` `page` `page_size` 参数、[可选] `spwd` `dir` 参数
     */
    fun listShares(input: ThirdAccount, shareListRequest: ShareListRequest): ShareListResponse {
        // Targets the share/list action for one page of a shared link's files.
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
                .appendPath("torvatix").appendPath("1.0").appendPath("share")
                .appendPath("list").toString()

        val params = HttpParams().apply {
            add("appid", input.account.appId)
            add("spacetoken", input.tokenInfo.spaceToken)
            // Unlike most methods here, the timestamp comes from RealTimeUtil.getTime() rather
            // than System.currentTimeMillis().
            add("apaastime", RealTimeUtil.getTime().toString())
            add("short_url", shareListRequest.shortUrl)
            shareListRequest.spwd?.let { add("spwd", it) }
            // A null spwd or dir omits that field entirely instead of sending an empty value.
            shareListRequest.dir?.let { add("dir", it) }
            // Paging values are always sent, even when dir is absent.
            add("page", shareListRequest.page.toString())
            add("page_size", shareListRequest.pageSize.toString())
        }

        return NetworkTaskWrapper<ShareListResponse>().send(buildPostRequest(url, params),
                CommonParser(ShareListResponse::class.java))
    }

    /**
     * 创建分享链接
     *
     * @param input: 当前 APP 账号
     * @param shareSetRequest: 保存请求信息，包含 `fsid_list` `period` `pwd` [可选] `remark` `ticket` 参数
     */
    fun setShare(input: ThirdAccount, shareSetRequest: ShareSetRequest): ShareSetResponse {
        // Targets the share/set action, which creates a share link.
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
                .appendPath("torvatix").appendPath("1.0").appendPath("share")
                .appendPath("set").toString()

        val params = HttpParams().apply {
            add("appid", input.account.appId)
            add("spacetoken", input.tokenInfo.spaceToken)
            add("apaastime", System.currentTimeMillis().toString())
            add("fsid_list", shareSetRequest.fsidList)
            // period is sent as its decimal string form.
            add("period", shareSetRequest.period.toString())
            // pwd is always sent, while remark and ticket are skipped when null.
            add("pwd", shareSetRequest.pwd)
            shareSetRequest.remark?.let { add("remark", it) }
            shareSetRequest.ticket?.let { add("ticket", it) }
        }

        return NetworkTaskWrapper<ShareSetResponse>().send(buildPostRequest(url, params),
                CommonParser(ShareSetResponse::class.java))
    }

    /**
     * 保存分享文件
     *
     * @param input: 当前 APP 账号
     * @param shareTransferRequest: 保存请求信息，包含 `fsid_list` `to_path` `ondup` `short_url`
     *                              `async` `spwd` [可选] 参数
     */
    fun transferShare(input: ThirdAccount, shareTransferRequest: ShareTransferRequest): ShareTransferResponse {
        // Targets the share/transfer action, which saves files from a shared link.
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
                .appendPath("torvatix").appendPath("1.0").appendPath("share")
                .appendPath("transfer").toString()

        val params = HttpParams().apply {
            add("appid", input.account.appId)
            add("spacetoken", input.tokenInfo.spaceToken)
            // Shares the RealTimeUtil timestamp source with listShares.
            add("apaastime", RealTimeUtil.getTime().toString())
            add("short_url", shareTransferRequest.shortUrl)
            // spwd is the only optional field here; fsid_list, to_path and ondup are always added
            // as given.
            shareTransferRequest.spwd?.let { add("spwd", it) }
            add("fsid_list", shareTransferRequest.fsidList)
            add("to_path", shareTransferRequest.toPath)
            add("ondup", shareTransferRequest.ondup)
            // async is sent as its toString() form.
            add("async", shareTransferRequest.async.toString())
        }

        return NetworkTaskWrapper<ShareTransferResponse>().send(buildPostRequest(url, params),
                CommonParser(ShareTransferResponse::class.java))
    }

    /**
     * 验证提取码
     */
    fun verifyShare(input: ThirdAccount, shareVerifyRequest: ShareVerifyRequest): ShareVerifyResponse {
        // Targets the share/verify action, which checks an extraction code for a short link.
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com")
                .appendPath("torvatix").appendPath("1.0").appendPath("share")
                .appendPath("verify").toString()

        val params = HttpParams().apply {
            add("appid", input.account.appId)
            add("spacetoken", input.tokenInfo.spaceToken)
            add("apaastime", System.currentTimeMillis().toString())
            add("short_url", shareVerifyRequest.shortUrl)
            // Unlike setShare, pwd here is optional and left out when null.
            shareVerifyRequest.pwd?.let { add("pwd", it) }
        }

        return NetworkTaskWrapper<ShareVerifyResponse>().send(buildPostRequest(url, params),
                CommonParser(ShareVerifyResponse::class.java))
    }

    /**
     * 网盘分享文件保存到三方应用
     */
    fun transferFromNetdisk(input: ThirdAccount, request: TransferShareRequest): TransferShareResponse {
        // Targets the share/transferfromnetdisk action, which takes a full link rather than a
        // short_url.
        val url = Uri.Builder().scheme("https").encodedAuthority("pan.baidu.com").appendPath("torvatix").appendPath("1.0").appendPath("share").appendPath("transferfromnetdisk").toString()
        // Uses also with an explicit it; the parameters end up the same as with the apply blocks
        // above.
        val params = HttpParams().also {
            it.add("appid", input.account.appId)
            it.add("spacetoken", input.tokenInfo.spaceToken)
            it.add("apaastime", System.currentTimeMillis().toString())
            it.add("link", request.link)
            // link and pwd are always sent here, with no null check.
            it.add("pwd", request.pwd)
            it.add("to_path", request.path)
            // The server receives the .value of onDuplicate and of async, the latter turned into a
            // string.
            it.add("ondup", request.onDuplicate.value)
            it.add("async", request.async.value.toString())
        }
        return NetworkTaskWrapper<TransferShareResponse>().send(
                buildPostRequest(url, params),
                CommonParser(TransferShareResponse::class.java)
        )
    }
}
