/*
 * Fetches metadata for a set of paths by POSTing the account's space token and the paths to the
 * filemetas endpoint, then parses the reply into FileMetaResponse2.
 */
package com.baidu.netdisk.preview

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.cloudfile.FileMetaRequest
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams
import com.google.gson.Gson

class FileMetaApi : BaseApi("", "", FallbackManager()) {
    fun fetchFileMetas(input: ThirdAccount, request: FileMetaRequest): FileMetaResponse2 {
        val builder = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("api")
            .appendPath("filemetas")

        val httpParams = HttpParams().apply {
            add("access_token", input.tokenInfo.spaceToken)
            // Gson serializes the whole paths value into the single target parameter rather than
            // sending it as repeated parameters.
            add("target", Gson().toJson(request.paths))
        }

        // This is the only API here that uses buildPostRequest.
        return NetworkTaskWrapper<FileMetaResponse2>().send(
            buildPostRequest(builder.toString(), httpParams),
            CommonParser(FileMetaResponse2::class.java)
        )
    }
}
