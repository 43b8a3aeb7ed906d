/*
 * Carries the page number and page size for a share-list query.
 */
package com.baidu.netdisk.share

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class QueryShareRequest(val page: Int, val pageSize: Int) : BaseRequest()
