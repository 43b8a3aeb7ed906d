/*
 * Mirrors QueryOperationResponse field for field and key for key, but does not extend
 * BaseResponse, so it carries only the task data.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Nothing here bounds the range of progress or total, or ties total to the list size.
 */
@Keep
@Parcelize
data class QueryOperationResult(
    @SerializedName("task_errno")
    val taskErrno: Int = 0,
    @SerializedName("task_error")
    val taskError: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("progress")
    val progress: Int = 0,
    @SerializedName("list")
    val list: List<OperationFileInfo>?,
    @SerializedName("total")
    val total: Int = 0
) : Parcelable
