/*
 * Parcelable holder for a user's name and avatar, both nullable.
 */
package com.baidu.netdisk.share

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShareUserInfo(
    val userName: String?,
    val userAvatar: String?
): Parcelable
