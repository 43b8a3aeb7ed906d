package com.baidu.netdisk.share

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

/**
 * response for transferring a share, used to abstract network response
 *
 */
@Parcelize
internal data class TransferShareResponse(val data: TransferShareResult) : BaseResponse(),
    Parcelable
