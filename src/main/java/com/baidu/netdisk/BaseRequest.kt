/*
 * Parcelable request base whose network-check flag, on by default, serializes under Gson name
 * is_check_network.
 */
package com.baidu.netdisk

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
open class BaseRequest(
    @SerializedName("is_check_network")
    val isCheckNetwork: Boolean = true
) : Parcelable
