/*
 * Parcelable response type that adds a nullable ShareVerifyResult payload to BaseResponse.
 */
package com.baidu.netdisk.share

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShareVerifyResponse(
    val data: ShareVerifyResult?
): BaseResponse(), Parcelable
