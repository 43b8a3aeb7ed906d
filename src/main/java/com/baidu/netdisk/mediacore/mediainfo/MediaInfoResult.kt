/*
 * Parcelable media details: size as a Long, plus a resolution string that may be null.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaInfoResult(val size: Long, val resolution: String?) : Parcelable
