/*
 * Holds the parameters of a metadata query, which picks files by fsids or by paths, with flags for
 * download links and media info.
 */
package com.baidu.netdisk.cloudfile

import androidx.annotation.Keep
import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class FileMetaRequest(
    // 服务器端文件id列表
    val fsids: List<Long>?,
    // 文件／目录路径列表
    val paths: List<String>?,
    // 需要获取下载链接dlink
    val dlink: Boolean = false,
    // 下载链接的过期时间，默认为8，单位为小时
    val expireHour: Int = 8,
    // 需要获取多媒体信息
    val needMedia: Boolean = false
): BaseRequest()
