/*
 * Parcelable holder, mapped by Gson, of three URL strings, each defaulting to empty.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Thumb (
    @SerializedName("url1")
    val url1 : String = "",
    @SerializedName("url2")
    val url2 : String = "",
    @SerializedName("url3")
    val url3 : String = ""
) : Parcelable
