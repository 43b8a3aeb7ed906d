/*
 * Groups a video's name, id, file MD5, path and duration as one value.
 */
package com.zalvelin.details.ai

data class VideoTaskInfo(
    val videoName: String,
    val videoId: String,
    val videoFileMd5: String,
    val videoFilePath: String,
    val duration: Long
)
