/*
 * Identifies by task ID which share task's status should be queried.
 */
package com.baidu.netdisk.share

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class QueryShareTaskRequest(val taskID: String) : BaseRequest()
