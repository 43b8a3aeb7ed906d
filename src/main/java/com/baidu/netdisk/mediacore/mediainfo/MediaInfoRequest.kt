/*
 * Parcelable input for GetFileMetaJob, read from "task_input_request", holding one file path.
 */
package com.baidu.netdisk.mediacore.mediainfo

import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Parcelize
internal data class MediaInfoRequest(val path: String) : BaseRequest()
