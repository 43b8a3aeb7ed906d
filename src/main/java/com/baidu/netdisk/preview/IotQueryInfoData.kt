/*
 * Parcelable privilege data; hasPrivilege is read-only, while the two flags and two times are
 * mutable.
 */
package com.baidu.netdisk.preview

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IotQueryInfoData(
    val hasPrivilege: Int,
    var isSvip: Int,
    var isIotSvip: Int,
    var startTime: Long,
    var endTime: Long
): Parcelable
