/*
 * Wraps a download link that AddDownloadJob serializes as a task's extra info.
 */
package com.baidu.netdisk.download

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
internal data class DownloadExtraInfo(var dlink : String) : Parcelable {
    private constructor() : this("")
}
