package com.baidu.netdisk.external.operation

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * A parcelable pair of error code and message, so it can be carried in a Bundle.
 */
@Keep
@Parcelize
data class ErrorInfo(val errorCode: Int, val errorMsg: String): Parcelable
