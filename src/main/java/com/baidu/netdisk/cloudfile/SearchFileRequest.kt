/*
 * Describes a file search: key is searched under dir, results are paged by page and num, and
 * category filters them.
 */
package com.baidu.netdisk.cloudfile

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class SearchFileRequest(
    val key: String,
    val dir: String = "/",
    val page: Int = 1,
    val num: Int = 100,
    val category: CloudFileCategory = CloudFileCategory.DEFAULT,
    val expireHour: Int = 8
) : BaseRequest()
