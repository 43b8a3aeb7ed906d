package com.baidu.netdisk

import androidx.annotation.Keep

import com.baidu.netdisk.media.model.PreviewAudioRequest
import com.baidu.netdisk.media.model.PreviewVideoRequestList

/**
 * Implemented by TorvatixVideo, which opens a player activity per call.
 */
@Keep
interface ITorvatixVideo {

    fun previewAudio(request: PreviewAudioRequest)

    fun previewVideo(request: PreviewVideoRequestList)

}
