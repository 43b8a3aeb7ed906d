package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * One page of search hits, and whether more pages follow.
 */
@Keep
@Parcelize
data class SearchFileData(
    val list: List<SearchFileInfo>?,
    val hasMore: Boolean = false
) : Parcelable
