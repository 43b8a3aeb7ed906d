/*
 * Gson-mapped result of a share lookup, holding the link_info and share_user_info objects, either
 * of which may be null.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareInfoResult(
    @SerializedName("link_info")
    val linkInfo:LinkInfo?,
    @SerializedName("share_user_info")
    val shareUserInfo:ShareUserInfo?,
):Parcelable
