package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A data class that contains the transfer share extra file info.
 * @property from The source path of the file.
 * @property to The destination path of the file.
 */
@Keep
@Parcelize
data class TransferShareExtraFileInfo(
    @SerializedName("from")
    var from: String?,
    @SerializedName("to")
    var to: String?
) : Parcelable
