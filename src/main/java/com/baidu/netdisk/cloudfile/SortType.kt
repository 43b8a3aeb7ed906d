/*
 * Sort direction, where value encodes ascending as "0" and descending as "1".
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
enum class SortType(val value: String) : Parcelable {
    ASC("0"),// 升序
    DESC("1");// 降序
}
