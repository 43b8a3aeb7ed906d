package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A data class that contains the share transfer result data.
 * @property taskId The ID of the transfer task.
 */
@Keep
@Parcelize
data class ShareTransferResult(
    @SerializedName("task_id")
    val taskId: String?
) : Parcelable
