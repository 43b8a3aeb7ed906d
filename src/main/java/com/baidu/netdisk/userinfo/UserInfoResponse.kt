/*
 * Parcelable BaseResponse holding nullable user fields that UserInfoJob copies into a UserInfo.
 */
package com.baidu.netdisk.userinfo

import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
class UserInfoResponse(
        var baiduName: String?,
        var netdiskName: String?,
        var avatarUrl: String?,
        var vipType: Int?,
        var uk: Long?
) : BaseResponse()
