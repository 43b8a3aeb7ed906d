/*
 * Carries a device id and a path as a Parcelable BaseRequest subclass.
 */
package com.baidu.netdisk.cloudfile

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CreateDirRequest(val deviceId: String, val path: String) : BaseRequest()
