/*
 * Pairs a FileMetaRequest with a FileMetaData value so that both travel together as one
 * Parcelable.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class FileMetaResult(
    val request: FileMetaRequest,
    val data: FileMetaData
) : Parcelable
