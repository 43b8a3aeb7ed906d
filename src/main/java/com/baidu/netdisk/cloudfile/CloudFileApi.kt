/*
 * Builds and sends HTTPS requests to pan.baidu.com for one ThirdAccount. Each method assembles a
 * URL with Uri.Builder and fills HttpParams with the account's space token and the request's
 * fields. It then sends a GET or POST through NetworkTaskWrapper, with a CommonParser for the
 * expected response type. Several methods post-process the parsed body: the directory listings
 * derive hasMore from page size, and category and search results are copied from a second response
 * type into the returned one, together with errno and alertmsg.
 */
package com.baidu.netdisk.cloudfile

import android.net.Uri
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.external.operation.InnerFileOperation
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams
import com.google.gson.Gson

class CloudFileApi : BaseApi("", "", FallbackManager()) {

    /**
     * Creates a directory at request.path with a GET to the multimedia path, sending isdir=1 and
     * size=0. The result is nullable, so callers must handle a missing response.
     */
    fun createDir(input: ThirdAccount, request: CreateDirRequest): CreateDirResponse?{
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("multimedia")
            .toString()
        val params = HttpParams().apply {
            add("method", "create")
            add("access_token", input.tokenInfo.spaceToken)
            add("app_id",input.account.appId)
            add("path", request.path)
            add("size", "0")
            add("isdir", "1")
            add("rtype", "1")
        }
        return NetworkTaskWrapper<CreateDirResponse>().send(buildGetRequest(url, params), CommonParser(CreateDirResponse::class.java))
    }

    /**
     * Fetches metadata for the given fsids by POST, always sending thumb=1 and extra=0.
     */
    fun getFileMetas(input: ThirdAccount, request: FileMetaRequest): FileMetaResponse {
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("multimedia")
            .toString()

        val params = HttpParams().apply {
            add("method", "filemetas")
            add("access_token", input.tokenInfo.spaceToken)
            // Gson serializes the fsids collection to JSON text; when it is null the parameter is
            // left out entirely.
            request.fsids?.let { add("fsids", Gson().toJson(it)) }
            // Boolean flags are sent as "1" or "0".
            add("dlink", if (request.dlink) "1" else "0")
            add("thumb", "1")
            add("extra", "0")
            add("needmedia", if (request.needMedia) "1" else "0")
        }

        return NetworkTaskWrapper<FileMetaResponse>().send(buildPostRequest(url, params), CommonParser(FileMetaResponse::class.java))
    }

    /**
     * Looks up a server task by its taskid through the separate /api/taskquery path, tagged
     * mark=xpan.
     */
    fun queryOperation(input: ThirdAccount, request: QueryOperationRequest) : QueryOperationResponse{
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("api")
            .appendPath("taskquery")
            .toString()
        val params = HttpParams().apply {
            add("mark","xpan")
            add("access_token",input.tokenInfo.spaceToken)
            add("taskid",request.taskid)
        }
        return NetworkTaskWrapper<QueryOperationResponse>().send(buildGetRequest(url, params), CommonParser(QueryOperationResponse::class.java))
    }

    /**
     * Lists one page of a directory: start is the offset and num is the page size, sent as limit.
     */
    fun getFileList(fileListRequest: FileListRequest, input: ThirdAccount): SdkCloudFileResponse {
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("file")
                .toString()
        val params = HttpParams().apply {
            add("method","list")
            add("access_token",input.tokenInfo.spaceToken)
            add("dir",fileListRequest.dir)
            add("order",fileListRequest.url.value)
            // Any non-empty desc string sends desc=1; only an empty string sends 0.
            add("desc",if(fileListRequest.desc.isEmpty()) "0" else "1")
            add("start",fileListRequest.start.toString())
            add("limit",fileListRequest.num.toString())
            add("web","1")
            add("folder","0")
            add("showempty","0")
        }
        val response = NetworkTaskWrapper<SdkCloudFileResponse>().send(buildGetRequest(url, params), CommonParser(SdkCloudFileResponse::class.java))
        // hasMore is judged by whether the page came back full. With num=100, a page of 100 items
        // gives true and a page of 57 gives false; a null list counts as 0 items.
        response.hasMore = (response.list?.size ?: 0) >= fileListRequest.num
        return response
    }

    /**
     * Lists the files of one category by POST, then converts the differently shaped
     * CloudCategoryFileResponse2 into CloudCategoryFileResponse.
     */
    fun getCategoryFileList(
            input: ThirdAccount,
            fileListRequest: CategoryFileListRequest
    ): CloudCategoryFileResponse {
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("multimedia")
                .toString()
        val params = HttpParams().apply {
            add("method", "categorylist")
            add("access_token", input.tokenInfo.spaceToken)
            add("category", fileListRequest.category?.value.toString())
            // The page number is shifted down by one, so page 1 sends start=0 and page 3 sends
            // start=2.
            add("start", (fileListRequest.page - 1).toString())
            add("limit", fileListRequest.num.toString())
            add("order", fileListRequest.order.value)
            add("desc", fileListRequest.desc.value)
        }
        val response = NetworkTaskWrapper<CloudCategoryFileResponse2>().send(buildPostRequest(url, params), CommonParser(CloudCategoryFileResponse2::class.java))
        // The server's hasMore is numeric here; any non-zero value maps to true.
        val mappedResponse = CloudCategoryFileResponse(
            list = response.items,
            hasMore = response.hasMore != 0
        )
        // The mapped object is newly built, so errno and alertmsg must be copied over or the
        // server's error state would be lost.
        mappedResponse.errno = response.errno
        mappedResponse.alertmsg = response.alertmsg
        return mappedResponse
    }


    /**
     * Runs a file-manager operation named by request.operationType on a list of files. The account
     * and the operation go in the query string, and the file list goes in the POST body.
     */
    fun fileOperation(input: ThirdAccount, request: InnerFileOperation<*>): FileOperationResponse {
        val method = request.operationType
        // Uri.Builder keeps path and query apart, so the path segment appended after the query
        // parameters still lands before the "?" in the final string.
        val url = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendQueryParameter("method", "filemanager")
            .appendQueryParameter("access_token", input.tokenInfo.spaceToken)
            .appendQueryParameter("appid", input.account.appId)
            .appendQueryParameter("opera", method)
            .apply {
                // When request.fromExclusive is set, the last path segment is multimedia;
                // otherwise it is file.
                if (request.fromExclusive) {
                    appendPath("multimedia")
                } else {
                    appendPath("file")
                }
            }
            .toString()

        val params = HttpParams().apply {
            add("async", request.parallelType.value.toString())
            // The file list goes as Gson JSON text, while async and ondup carry the value of
            // parallelType and duplicateType.
            add("filelist", Gson().toJson(request.fileList))
            add("ondup", request.duplicateType.value)
            // device_id is sent only together with the multimedia path.
            if (request.fromExclusive) {
                add("device_id", request.deviceId)
            }
        }

        return NetworkTaskWrapper<FileOperationResponse>().send(buildPostRequest(url, params), CommonParser(FileOperationResponse::class.java))
    }

    /**
     * Searches one page for request.key within request.dir, with recursion and web fixed to 0.
     */
    fun searchFiles(
            input: ThirdAccount,
            request: SearchFileRequest
    ): SearchFileResponse {
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("file")
                .toString()
        val params = HttpParams().apply {
            add("method", "search")
            add("access_token", input.tokenInfo.spaceToken)
            add("key", request.key)
            add("dir", request.dir)
            add("page", request.page.toString())
            add("num", request.num.toString())
            add("recursion", "0")
            add("web", "0")
        }
        val response = NetworkTaskWrapper<SearchFileListResponse>().send(buildGetRequest(url, params), CommonParser(SearchFileListResponse::class.java)) as SearchFileListResponse
        // Converts the list response into a SearchFileResponse: items become list, a non-zero
        // numeric hasMore becomes true, and errno and alertmsg are carried across.
        response.let { response ->
            val mappedResponse = SearchFileResponse(
                list = response.items,
                hasMore = response.hasMore != 0
            )
            mappedResponse.errno = response.errno
            mappedResponse.alertmsg = response.alertmsg
            return mappedResponse
        }
    }

    /**
     * Lists a directory through the nas path. It takes the same inputs as getFileList but sends
     * them as path, sortby, orderby, start and limit, and adds appid.
     */
    fun getNasFileList(fileListRequest: FileListRequest, input: ThirdAccount): SdkCloudFileResponse? {
        val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("nas")
                .toString()
        val params = HttpParams().apply {
            add("method", "file_list")
            add("access_token", input.tokenInfo.spaceToken)
            add("appid", input.account.appId)
            add("path", fileListRequest.dir)
            add("sortby", fileListRequest.url.value)
            // An empty desc sends orderby=asc; any other string sends desc.
            add("orderby", if (fileListRequest.desc.isEmpty()) "asc" else "desc")
            add("start", fileListRequest.start.toString())
            add("limit", fileListRequest.num.toString())
        }
        val response = NetworkTaskWrapper<SdkCloudFileResponse>().send(buildGetRequest(url, params), CommonParser(SdkCloudFileResponse::class.java))
        // hasMore uses the same page-fullness rule as getFileList.
        response.hasMore = (response.list?.size ?: 0) >= fileListRequest.num
        return response
    }
}
