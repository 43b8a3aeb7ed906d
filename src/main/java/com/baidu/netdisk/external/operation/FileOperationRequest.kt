/*
 * A serializable request for a batch of files, with parallel and duplicate-handling policies;
 * deviceId defaults to empty and fromExclusive to false.
 */
package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class FileOperationRequest<T : Serializable>(
    val parallelType: ParallelType,
    val duplicateType: DuplicateType,
    val fileList: List<T>,
    val deviceId: String = "",
    val fromExclusive: Boolean = false
) : Serializable
