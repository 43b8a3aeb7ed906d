/*
 * Parcels a list of video preview requests together with an integer index.
 */
package com.baidu.netdisk.media.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PreviewVideoRequestList(
    val dataList: List<PreviewVideoRequest>,
    val index: Int
) : Parcelable
