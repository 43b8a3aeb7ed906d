/*
 * Pairs a FileListRequest with its SdkCloudFileResponse in one Parcelable; either side may be
 * null.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CloudFileListInfo(
    val fileListRequest: FileListRequest?,
    val sdkCloudFileResponse: SdkCloudFileResponse?
) : Parcelable
