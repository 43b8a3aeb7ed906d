/*
 * Parcelable arguments for an audio preview: file path, name and fsid, with localPreview false by
 * default.
 */
package com.baidu.netdisk.media.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PreviewAudioRequest(
    val path: String,
    val fileName: String,
    val fsid: Long,
    val localPreview: Boolean = false
): Parcelable
