package com.baidu.netdisk.cloudfile

import androidx.annotation.Keep

import com.baidu.netdisk.BaseRequest

import kotlinx.android.parcel.Parcelize

/**
 * 网盘文件列表请求类，此Request所有参数均为可选。
 * @param dir String 需要list的目录，默认为/
 * @param deviceId String 需要查询的设备id，默认为空
 * @param fromExclusive Boolean 默认为false
 * @param url SortField 排序字段，默认为name
 * @param desc String 默认为空
 * @param start Int 默认为0
 * @param num Int 返回条目数量，默认为100
 */
@Keep
@Parcelize
data class FileListRequest(
        var dir: String = "/",
        var deviceId: String = "",
        var fromExclusive: Boolean = false,
        var url: SortField = SortField.NAME,
        var desc: String = "",
        var start: Int = 0,
        var num: Int = 100,
) : BaseRequest()
