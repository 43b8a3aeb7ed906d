/*
 * Describes a BaseResponse subtype whose snake_case JSON keys, such as "task_errno", map to
 * camelCase properties, with the entries under "list" read as OperationFileInfo.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable

import androidx.annotation.Keep

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * The Int defaults of 0 apply only to Kotlin constructor calls that omit those arguments; the
 * strings and the list have no default and must be passed.
 */
@Keep
@Parcelize
data class QueryOperationResponse(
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
) : BaseResponse(), Parcelable
