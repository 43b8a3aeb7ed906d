package com.baidu.netdisk.share

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

/**
 * A data class that contains the share verify request data.
 * @property shortUrl The short URL of the share link.
 * @property pwd The password of the share link.
 */
@Keep
@Parcelize
data class ShareVerifyRequest(
    val shortUrl: String,
    val pwd: String?
) : BaseRequest()
