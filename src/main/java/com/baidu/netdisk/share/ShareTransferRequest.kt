package com.baidu.netdisk.share

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

/**
 * A data class that contains the share transfer request data.
 * @property shortUrl The short URL of the share link.
 * @property spwd The password of the share link.
 * @property fsidList The list of fs ids of the files/folders to be transferred.
 * @property toPath The destination path to transfer to.
 * @property ondup The strategy for duplicate files/folders.
 * @property async Whether to perform the transfer asynchronously.
 */
@Keep
@Parcelize
data class ShareTransferRequest(
    val shortUrl: String,
    val spwd: String?,
    val fsidList: String,
    val toPath: String,
    val ondup: String,
    val async: Int
) : BaseRequest()
