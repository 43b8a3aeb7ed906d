package com.baidu.netdisk.external.operation

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One file of a move or copy: its path, the target folder and the name there.
 */
@Keep
data class OperationMoveFile(val path: String, val dest: String, val newname: String) : Serializable
