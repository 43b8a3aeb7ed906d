package com.baidu.netdisk.preview

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * What audioToDocCreate reports: the request it ran (the same file's pages are fetched with it) and
 * the started task, null when the drive gave none.
 */
@Keep
@Parcelize
data class AudioToDocCreateResult(val request: AudioToDocRequest, val data: AudioToDocTask?) : Parcelable

/** A text-making task for one audio or video file: its id and state (0 making, 1 done). */
@Keep
@Parcelize
data class AudioToDocTask(val taskId: String?, val status: Int) : Parcelable
