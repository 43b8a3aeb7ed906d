/*
 * BaseResponse whose info field carries a MediaInfoResult; @Parcelize lets it travel inside a
 * Bundle.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaInfoResponse(val info: MediaInfoResult) : BaseResponse(), Parcelable
