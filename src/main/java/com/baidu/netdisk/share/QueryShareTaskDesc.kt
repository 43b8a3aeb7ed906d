/*
 * Pairs a success count with its per-entry share-task list, parcelable.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueryShareTaskDesc(
    val successNum: Int,
    val list: List<QueryShareTaskData>
): Parcelable
