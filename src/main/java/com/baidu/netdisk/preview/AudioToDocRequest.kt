/*
 * Request data for a file identified by fsid and md5, with a mutable page starting at 0.
 */
package com.baidu.netdisk.preview

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest

import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class AudioToDocRequest(val fsid: String, val md5: String, var page: Int = 0) :
    BaseRequest()
