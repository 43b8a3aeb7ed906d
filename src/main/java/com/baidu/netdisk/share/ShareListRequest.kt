/*
 * Holds the inputs for listing a share's files; page is the only var, defaulting to 1, and
 * pageSize defaults to 100.
 */
package com.baidu.netdisk.share

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareListRequest(val shortUrl : String, val spwd : String?, val dir : String?,
                            var page : Int = 1, val pageSize : Int = 100) : BaseRequest()
