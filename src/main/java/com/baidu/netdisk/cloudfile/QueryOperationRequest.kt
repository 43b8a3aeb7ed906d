/*
 * Carries one required, non-null taskid string as a request extending BaseRequest.
 */
package com.baidu.netdisk.cloudfile

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class QueryOperationRequest(
    val taskid: String
) : BaseRequest()
