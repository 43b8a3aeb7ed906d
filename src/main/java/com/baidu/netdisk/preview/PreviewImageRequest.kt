/*
 * Parcelable list of images to preview plus a default index; @Keep stops shrinking from renaming
 * it.
 */
package com.baidu.netdisk.preview

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class PreviewImageRequest(
    val imageViewBeans: List<ImageViewBean>, val indexDefault: Int
) : Parcelable
