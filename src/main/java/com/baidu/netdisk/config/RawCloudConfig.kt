package com.baidu.netdisk.config

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parsed "data" payload; a null mediaRate is read as 1.
 */
@Parcelize
class RawCloudConfig(val mediaRate: Int?) : Parcelable
