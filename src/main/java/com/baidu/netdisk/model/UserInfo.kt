/*
 * Parcelable profile of the signed-in user; every field may be null.
 */
package com.baidu.netdisk.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class UserInfo(
    val baiduName: String?,
    val netdiskName: String?,
    val avatarUrl: String?,
    val vipType: Int?,
    val uk: Long?
) : Parcelable
