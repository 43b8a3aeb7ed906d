package com.baidu.netdisk.external.operation

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The outcome for one file of an operation: its errno (0 for done) and path.
 */
@Keep
@Parcelize
data class OperationResultFile(val errno: Int, val path: String?) : Parcelable
