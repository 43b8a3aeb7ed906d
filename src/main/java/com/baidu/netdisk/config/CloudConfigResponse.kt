/*
 * Response body for the ability-list call; Gson maps its "data" object into rawConfig, which may
 * be null.
 */
package com.baidu.netdisk.config

import android.os.Parcelable
import androidx.annotation.Keep
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class CloudConfigResponse(
    @SerializedName("data")
    val rawConfig: RawCloudConfig?
) : BaseResponse(), Parcelable
