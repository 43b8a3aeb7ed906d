/*
 * Holds one page of share entries plus the count field, read from the JSON keys list and count.
 */
package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class QueryShareResult(
        @SerializedName("list")
        val shareList: List<QueryShareData>,
        @SerializedName("count")
        val count: Int
) : Parcelable
