/*
 * Parcelable BaseResponse subtype whose parsed total and used values checkQuota converts into a
 * QuotaInfo.
 */
package com.baidu.netdisk.userinfo

import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
class SpaceQuotaResponse(
        var total: Long,
        var used: Long
) : BaseResponse()
