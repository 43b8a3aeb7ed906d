/*
 * Holds one video's metadata, filled from JSON by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable; duration is given both in whole units and in
 * milliseconds.
 */
package com.baidu.netdisk.media.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, and Keep stops
 * shrinking from removing or renaming the fields Gson fills by reflection.
 */
@Parcelize
@Keep
data class VideoMeta(
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("duration_ms")
    val duration_ms: Long,
    @SerializedName("frame_rate")
    val frameRate: Float,
    @SerializedName("resolution")
    val resolution: String,
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("rotate")
    val rotate: Int
) : Parcelable
