/*
 * Parcelable record describing a previewed file, which the preview activity reads from its intent
 * extras.
 */
package com.baidu.netdisk.webview

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WebViewInfo(
    val url: String, // 地址
    val title: String, // 标题
    val path: String, // 文件路径
    val fsid: Long, // fsid
    val size: Long, // 大小
) : Parcelable
