/*
 * Parcelable server reply holding a list of FileMetaInfo2 on top of the BaseResponse fields.
 */
package com.baidu.netdisk.preview

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FileMetaResponse2(val info: List<FileMetaInfo2>) : BaseResponse(), Parcelable
