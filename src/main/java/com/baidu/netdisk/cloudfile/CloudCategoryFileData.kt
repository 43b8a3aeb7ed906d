/*
 * Parcelable page of category file results: a nullable list plus a flag for more pages, which is
 * false by default.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CloudCategoryFileData(
        val list: List<CloudCategoryFileInfo>?,
        val hasMore: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
}
