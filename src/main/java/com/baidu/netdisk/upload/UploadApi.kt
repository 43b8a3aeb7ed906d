/*
 * Builds and sends the three requests of an upload. precreate and create post form fields to the
 * xpan file endpoint, with method and access token put straight into the url text. uploadPart
 * carries its fields in the query and the part as a multipart body to the pcs superfile2 endpoint.
 * Each call goes through NetworkTaskWrapper with a CommonParser into one of the response classes
 * below, whose fields Gson fills by their SerializedName keys.
 */
package com.baidu.netdisk.upload

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.base.network.NetworkTaskWrapper
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.BaseApi
import com.baidu.netdisk.network.CommonParser
import com.baidu.netdisk.network.request.HttpParams
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The drive's upload in three calls: precreate announces the file by the MD5 of each of its parts
 * and gets an upload id (or, with return_type 2, finds the same content already at the path);
 * superfile2 takes one part; create joins the parts into the file. rtype 1 renames on a clash,
 * 3 overwrites.
 */
class UploadApi : BaseApi("", "", FallbackManager()) {

    /**
     * Starts from an https scheme and the host, then adds each segment with appendPath, which
     * encodes it. For example, host pan.baidu.com with rest, 2.0, xpan, file gives the path
     * /rest/2.0/xpan/file on that host.
     */
    private fun url(host: String, vararg path: String): String =
        path.fold(Uri.Builder().scheme("https").encodedAuthority(host)) { b, p -> b.appendPath(p) }.toString()

    /**
     * Only uploadPart uses these shared query fields; precreate and create add method and token to
     * the url text instead.
     */
    private fun params(method: String, input: ThirdAccount) =
        HttpParams().add("method", method).add("access_token", input.tokenInfo.spaceToken)

    fun precreate(input: ThirdAccount, path: String, size: Long, blockList: List<String>, rtype: Int): PrecreateResponse {
        val url = url("pan.baidu.com", "rest", "2.0", "xpan", "file") + "?method=precreate&access_token=" + input.tokenInfo.spaceToken
        // block_list is the part MD5s as a JSON array, one string per part. create sends the same
        // list, so it must match the parts that were uploaded.
        val params = HttpParams().add("path", path).add("size", size.toString()).add("isdir", "0").add("autoinit", "1")
            .add("rtype", rtype.toString()).add("block_list", Gson().toJson(blockList))
        return NetworkTaskWrapper<PrecreateResponse>().send(buildPostRequest(url, params), CommonParser(PrecreateResponse::class.java))
    }

    fun uploadPart(input: ThirdAccount, path: String, uploadId: String, partSeq: Int, bytes: ByteArray, length: Int): PartResponse {
        val params = params("upload", input).add("type", "tmpfile").add("path", path).add("uploadid", uploadId)
            .add("partseq", partSeq.toString())
        // Built first as a GET so that params end up in the url query. The request's builder then
        // switches the method to POST with the multipart body.
        val get = buildGetRequest(url("d.pcs.baidu.com", "rest", "2.0", "pcs", "superfile2"), params)
        // toRequestBody with offset 0 and length sends only the first length bytes of the array.
        // The form part is named after its sequence number, e.g. "part3".
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "part$partSeq", bytes.toRequestBody("application/octet-stream".toMediaType(), 0, length))
            .build()
        val request: Request = get.newBuilder().post(body).build()
        return NetworkTaskWrapper<PartResponse>().send(request, CommonParser(PartResponse::class.java))
    }

    /**
     * Joins the parts under the upload id from precreate. path, size, blockList and rtype are the
     * same values precreate was sent.
     */
    fun create(input: ThirdAccount, path: String, size: Long, blockList: List<String>, uploadId: String, rtype: Int): CreateFileResponse {
        val url = url("pan.baidu.com", "rest", "2.0", "xpan", "file") + "?method=create&access_token=" + input.tokenInfo.spaceToken
        val params = HttpParams().add("path", path).add("size", size.toString()).add("isdir", "0").add("rtype", rtype.toString())
            .add("uploadid", uploadId).add("block_list", Gson().toJson(blockList))
        return NetworkTaskWrapper<CreateFileResponse>().send(buildPostRequest(url, params), CommonParser(CreateFileResponse::class.java))
    }
}

/**
 * returnType is 1 when the answer lacks it. UploadTransmitter treats 2 as content already at the
 * path: it then reports fsId and has no uploadId to use.
 */
@Keep
@Parcelize
class PrecreateResponse(
    @SerializedName("return_type") var returnType: Int = 1,
    @SerializedName("uploadid") var uploadId: String? = null,
    @SerializedName("block_list") var blockList: List<Int>? = null,
    @SerializedName("fs_id") var fsId: Long = 0,
) : BaseResponse(), Parcelable

@Keep
@Parcelize
class PartResponse(@SerializedName("md5") var md5: String? = null) : BaseResponse(), Parcelable

/**
 * fsId is what UploadTransmitter hands to onSuccess once the parts are joined.
 */
@Keep
@Parcelize
class CreateFileResponse(
    @SerializedName("fs_id") var fsId: Long = 0,
    @SerializedName("path") var path: String? = null,
    @SerializedName("size") var size: Long = 0,
    @SerializedName("category") var category: Int = 0,
) : BaseResponse(), Parcelable
