package com.baidu.netdisk.share

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest
import com.baidu.netdisk.external.operation.DuplicateType
import com.baidu.netdisk.external.operation.ParallelType

import kotlinx.android.parcel.Parcelize

/**
 * 转存分享链接
 */
@Keep
@Parcelize
data class TransferShareRequest(val link: String, val pwd: String, val path: String, val onDuplicate: DuplicateType, val async: ParallelType) : BaseRequest()
