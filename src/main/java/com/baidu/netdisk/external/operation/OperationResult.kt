package com.baidu.netdisk.external.operation

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The server's task id for an operation (for taskquery) and the outcome per file.
 */
@Keep
@Parcelize
data class OperationResult(val taskId: Long, val info: List<OperationResultFile>?) : Parcelable
