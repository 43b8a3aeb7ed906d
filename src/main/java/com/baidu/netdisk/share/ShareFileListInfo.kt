/*
 * Bundles a share list request with its result as one Parcelable, and either side may be null.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareFileListInfo(
    val shareListRequest: ShareListRequest?,
    val shareListResult: ShareListResult?
):Parcelable
