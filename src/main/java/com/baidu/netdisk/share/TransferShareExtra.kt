package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A data class that contains the transfer share extra data.
 * @property list The list of files to be transferred.
 */
@Keep
@Parcelize
data class TransferShareExtra(
    @SerializedName("list")
    val list: List<TransferShareExtraFileInfo>?
) : Parcelable
