package com.baidu.netdisk.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The access token of the account's space, sent as access_token with every request.
 */
@Keep
@Parcelize
data class AccountTokenInfo(
    val spaceToken: String?
) : Parcelable
