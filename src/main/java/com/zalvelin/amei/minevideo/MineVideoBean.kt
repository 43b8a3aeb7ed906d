/*
 * Holds one listed video with its database row and a mutable transcoding state that
 * VideoListAdapter rewrites in place as transcoding progresses.
 */
package com.zalvelin.amei.minevideo

import com.zalvelin.database.tables.VideoTable
import com.zalvelin.ffmpeg.VideoTranscodingUtils

data class MineVideoBean(
    val videoId: String,
    val name: String,
    val coverUrl: String,
    val path: String,
    val duration: String,
    val videoTable: VideoTable,
    var transcodingStatus: TranscodingStatus = TranscodingStatus.TranscodeIdle
) {

    /**
     * Idle, success and failure are singletons; only Transcoding carries progress data.
     */
    sealed class TranscodingStatus {
        data class Transcoding(val bean: VideoTranscodingUtils.ProgressDetail) :
            TranscodingStatus()

        object TranscodeSuccess : TranscodingStatus()
        object TranscodeFailed : TranscodingStatus()
        object TranscodeIdle : TranscodingStatus()
    }
}
