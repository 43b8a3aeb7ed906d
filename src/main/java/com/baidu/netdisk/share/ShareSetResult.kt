/*
 * Gson fills this Parcelable result through @SerializedName keys, which differ from the property
 * names only for share_id and short_url.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable, and period is read as a String, although ShareSetRequest sends it as an
 * Int.
 */
@Keep
@Parcelize
data class ShareSetResult(@SerializedName("share_id") val shareId : Long?,
                          @SerializedName("short_url") val shortUrl : String?,
                          @SerializedName("link") val link : String?,
                          @SerializedName("pwd") val pwd : String?,
                          @SerializedName("period") val period : String?,
                          @SerializedName("remark") val remark : String?) : Parcelable
