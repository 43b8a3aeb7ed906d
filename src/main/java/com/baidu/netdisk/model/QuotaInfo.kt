package com.baidu.netdisk.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The space's size and the part in use, in bytes.
 */
@Keep
@Parcelize
data class QuotaInfo(
    val total: Long,
    val used: Long
) : Parcelable
