/*
 * Parcelable result of cancelling shares, with its counts read by Gson from total_cnt and
 * update_cnt.
 */
package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class CancelShareResult(
    @SerializedName("total_cnt")
    val totalCount: Int,
    @SerializedName("update_cnt")
    val updateCount: Int
) : Parcelable
