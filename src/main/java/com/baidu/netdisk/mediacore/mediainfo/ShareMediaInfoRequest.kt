/*
 * Parcelable input for GetShareMetaInfoJob, read from "task_input_request", naming a share by its
 * uk, shareid and fid strings.
 */
package com.baidu.netdisk.mediacore.mediainfo

import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Parcelize
internal data class ShareMediaInfoRequest(val uk: String,
                                          val shareid: String,
                                          val fid: String) : BaseRequest()
