/*
 * Carries a nullable item list and an integer hasMore on top of BaseResponse, with its Parcelable
 * code generated by Parcelize.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
class CloudCategoryFileResponse2(val items: List<CloudCategoryFileInfo>?,
                                 var hasMore: Int) : BaseResponse(), Parcelable
