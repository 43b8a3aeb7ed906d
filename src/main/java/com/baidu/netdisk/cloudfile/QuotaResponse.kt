/*
 * Wraps one nullable, mutable QuotaInfo, read from the JSON key "data", in a parcelable
 * BaseResponse subtype; it is not a data class.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable

import androidx.annotation.Keep

import com.baidu.netdisk.model.QuotaInfo
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class QuotaResponse(
    @SerializedName("data")
    var data: QuotaInfo?
) : BaseResponse(), Parcelable
