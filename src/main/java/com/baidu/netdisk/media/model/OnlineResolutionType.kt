package com.baidu.netdisk.media.model

/**
 * The streams the drive serves a file as; the name is sent as the streaming call's type: an HLS
 * video stream at 480, 720 or 1080 lines, or an HLS audio stream of 128 kbit/s MP3.
 */
enum class OnlineResolutionType {
    M3U8_AUTO_480,
    M3U8_AUTO_720,
    M3U8_AUTO_1080,
    M3U8_HLS_MP3_128
}
