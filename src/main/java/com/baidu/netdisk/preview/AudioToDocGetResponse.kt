package com.baidu.netdisk.preview

import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

/** The drive's answer to the video2doc get call: one page of the text. */
@Parcelize
data class AudioToDocGetResponse(val data: AudioToDocPage?) : BaseResponse(), Parcelable
