package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A data class that contains the share verify result data.
 * @property spwd The password of the share link.
 */
@Keep
@Parcelize
data class ShareVerifyResult(
    @SerializedName("spwd")
    val spwd: String?
) : Parcelable
