/*
 * Parcelable response type that adds a nullable ShareSetResult payload to BaseResponse.
 */
package com.baidu.netdisk.share

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShareSetResponse(
    val data: ShareSetResult?
): BaseResponse(), Parcelable
