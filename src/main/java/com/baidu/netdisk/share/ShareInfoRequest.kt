/*
 * Request for a share lookup, with a required shortUrl and a spwd that defaults to null.
 */
package com.baidu.netdisk.share

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareInfoRequest(
    val shortUrl:String,
    val spwd:String? = null,
):BaseRequest()
