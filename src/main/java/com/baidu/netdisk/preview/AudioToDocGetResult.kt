package com.baidu.netdisk.preview

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * What audioToDocGet reports: the request it ran (its page is the page asked for) and that page,
 * null when the drive gave none.
 */
@Keep
@Parcelize
data class AudioToDocGetResult(val request: AudioToDocRequest, val data: AudioToDocPage?) : Parcelable

/**
 * One page of a file's text: its number (from 0), how many pages there are, whether the text is
 * finished (1) or still being made (0), and the page's lines.
 */
@Keep
@Parcelize
data class AudioToDocPage(val page: Int, val pageCount: Int, val finished: Int, val content: List<String>?) : Parcelable
