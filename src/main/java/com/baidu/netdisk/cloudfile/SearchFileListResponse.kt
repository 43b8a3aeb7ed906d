/*
 * Response with a nullable SearchFileInfo list and an integer hasMore, annotated for Parcelize
 * over BaseResponse.
 */
package com.baidu.netdisk.cloudfile

import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
class SearchFileListResponse(val items: List<SearchFileInfo>?,
                             val hasMore: Int): BaseResponse()
