/*
 * A serializable rename target holding the file's current path and its new name.
 */
package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class OperationRenameFile(val path: String, val newname: String) : Serializable
