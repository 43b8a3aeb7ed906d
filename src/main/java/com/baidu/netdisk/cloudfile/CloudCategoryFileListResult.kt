/*
 * Pairs a category file list request with its returned data in one Parcelable; either side may be
 * null.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CloudCategoryFileListResult(
    val request: CategoryFileListRequest?,
    val data: CloudCategoryFileData?
) : Parcelable
