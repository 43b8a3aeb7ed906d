/*
 * Holds the inputs for creating a share: fsidList, period and pwd are required, while remark and
 * ticket default to null.
 */
package com.baidu.netdisk.share

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareSetRequest(val fsidList : String, val period : Int, val pwd : String,
                           val remark : String? = null, val ticket : String? = null) : BaseRequest()
