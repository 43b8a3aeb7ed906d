/*
 * Holds two nullable, mutable strings that Gson fills from the JSON keys "from" and "to";
 * @Parcelize generates its Parcelable code.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class OperationFileInfo(
    @SerializedName("from")
    var from: String?,
    @SerializedName("to")
    var to: String?
) : Parcelable
