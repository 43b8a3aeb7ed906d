package com.baidu.netdisk.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The signed-in account: the open-platform app id and the account's id on the third party (the
 * drive). Together they name the account's download tasks.
 */
@Keep
@Parcelize
data class Account(
    val appId: String,
    val thirdID: String
) : Parcelable
