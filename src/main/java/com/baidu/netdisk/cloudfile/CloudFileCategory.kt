package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The server's file categories; the wire value is the number.
 */
@Keep
@Parcelize
enum class CloudFileCategory(val value: Int) : Parcelable {
    DEFAULT(0),
    VIDEO(1),
    AUDIO(2),
    IMAGE(3),
    DOCUMENT(4),
    APPLICATION(5),
    OTHER(6),
    TORRENT(7);
}
