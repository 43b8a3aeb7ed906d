/*
 * Parcelable arguments for a video preview: path, name, fsid and cover URL, with localPreview
 * false by default.
 */
package com.baidu.netdisk.media.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PreviewVideoRequest(
    val path: String,
    val fileName: String,
    val fsid: Long,
    val coverUrl: String,
    val localPreview: Boolean = false
) : Parcelable
