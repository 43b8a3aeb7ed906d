/*
 * Carries the same fields as FileOperationRequest plus an operationType string naming the
 * operation, and is serializable as a whole.
 */
package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class InnerFileOperation<T : Serializable>(
    val operationType: String,
    val parallelType: ParallelType,
    val duplicateType: DuplicateType,
    val fileList: List<T>,
    val deviceId: String = "",
    val fromExclusive: Boolean = false
) : Serializable
