package com.baidu.netdisk.share

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

/**
 * 取消分享
 *
 * @param shareIDList 分享记录的id列表
 */
@Parcelize
@Keep
data class CancelShareRequest(
    val shareIDList: List<Long>
) : BaseRequest()
