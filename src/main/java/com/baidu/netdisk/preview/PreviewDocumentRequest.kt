/*
 * Request for previewing the document at path. The device fields may be null, and isVertical
 * defaults to true.
 */
package com.baidu.netdisk.preview

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest

import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class PreviewDocumentRequest(
    var path: String,
    var deviceType: String?,
    var deviceID: String?,
    var softwareVersion: String?,
    var isVertical: Boolean = true
) : BaseRequest()
