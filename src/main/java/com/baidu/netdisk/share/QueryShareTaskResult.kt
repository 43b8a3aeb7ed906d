/*
 * Parsed state of one share task, taken from the JSON keys task_id, status, progress and desc,
 * with the description nested as its own object.
 */
package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class QueryShareTaskResult(
        @SerializedName("task_id")
        val taskID: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("progress")
        val progress: Int,
        @SerializedName("desc")
        val desc: QueryShareTaskDesc) : Parcelable
