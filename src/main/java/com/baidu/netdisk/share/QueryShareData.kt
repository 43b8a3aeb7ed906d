/*
 * Parcelable record of one share entry, holding its ids, links, password, status, timestamps,
 * period and shared file ids.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueryShareData(
    val appID: Int,
    val shareID: Long,
    val shortUrl: String,
    val link: String,
    val remark: String,
    val status: Int,
    val ctime: Long,
    val mtime: Long,
    val pwd: String,
    val period: Int,
    val fsid: List<String>,
    val typicalName: String,
    val typicalCategory: String) : Parcelable
