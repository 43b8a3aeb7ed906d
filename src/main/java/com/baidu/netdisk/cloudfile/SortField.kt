/*
 * Lists the sort keys for file listings; each key carries its string form in value.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
enum class SortField(val value: String) : Parcelable {
    TIME("time"),// 时间
    NAME("name"),// 名称
    SIZE("size");// 大小
}
