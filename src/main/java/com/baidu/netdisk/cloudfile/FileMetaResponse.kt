/*
 * Gson maps the reply's "list" array into FileMetaInfo entries; the class also extends
 * BaseResponse and is Parcelable.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class FileMetaResponse(
    @SerializedName("list")
    val list: List<FileMetaInfo>
) : BaseResponse(), Parcelable
