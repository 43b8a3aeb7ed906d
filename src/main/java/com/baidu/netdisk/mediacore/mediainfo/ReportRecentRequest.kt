/*
 * Parcelable input for ReportRecentJob, read from "task_input_request": type and category as Int,
 * and fsid, opTime and viewTime as Long.
 */
package com.baidu.netdisk.mediacore.mediainfo

import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Parcelize
internal data class ReportRecentRequest(
        val type: Int,
        val category: Int,
        val fsid: Long,
        val opTime: Long,
        val viewTime: Long
) : BaseRequest()
