/*
 * Request parameters for listing cloud files of one category, defaulting to page 1, 100 items per
 * page, TIME order with ASC direction and expireHour 8.
 */
package com.baidu.netdisk.cloudfile

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CategoryFileListRequest(
        // 请求的文件类型
        val category: CloudFileCategory?,
        val page: Int = 1,
        var num: Int = 100,
        var order: SortField = SortField.TIME,
        var desc: SortType = SortType.ASC,
        // 所有支持category的列表
        var categoryList: List<CloudFileCategory>?,
        val expireHour: Int = 8
) : BaseRequest()
