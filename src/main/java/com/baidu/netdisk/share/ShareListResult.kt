/*
 * Gson fills this Parcelable result from the JSON keys list and count; both fields are nullable,
 * so readers must handle null.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareListResult(@SerializedName("list") val list : List<ShareFileInfo>?,
                           @SerializedName("count") val count : Int?) : Parcelable
