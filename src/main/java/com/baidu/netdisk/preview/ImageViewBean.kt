/*
 * Parcelable wrapper for the Uri of an image to be viewed.
 */
package com.baidu.netdisk.preview

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class ImageViewBean(val sourceUri: Uri) : Parcelable
