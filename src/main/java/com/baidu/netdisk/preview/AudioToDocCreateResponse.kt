package com.baidu.netdisk.preview

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

/** The drive's answer to the video2doc start call. */
@Parcelize
data class AudioToDocCreateResponse(val data: AudioToDocTask?) : BaseResponse(), Parcelable
