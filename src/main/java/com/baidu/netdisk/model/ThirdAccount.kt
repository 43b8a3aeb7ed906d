package com.baidu.netdisk.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The account and token a job runs for, taken when the job is queued.
 */
@Keep
@Parcelize
data class ThirdAccount(
    val account: Account,
    val tokenInfo: AccountTokenInfo
) : Parcelable
