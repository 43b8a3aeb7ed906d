/*
 * Parcelable page of category files: an optional list plus a mutable flag saying whether more
 * pages follow.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CloudCategoryFileResponse(
    val list: List<CloudCategoryFileInfo>?,
    var hasMore: Boolean
) : BaseResponse(), Parcelable
