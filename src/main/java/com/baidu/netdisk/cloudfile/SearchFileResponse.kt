/*
 * Parcelable data class whose generated equals, hashCode and copy use only list and the Boolean
 * hasMore.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchFileResponse(val list: List<SearchFileInfo>?,
                              val hasMore: Boolean): BaseResponse(), Parcelable
