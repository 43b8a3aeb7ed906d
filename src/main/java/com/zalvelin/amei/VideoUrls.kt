package com.zalvelin.amei

import util.encode2

/**
 * The receiver passes through encode2 before becoming the content query value.
 */
fun String.videoUrl(): String {
    return "https://api2.app-host.example/client/video?content=${this.encode2}&type=aggregation"
}

fun String.videoCoverUrl(): String {
    return "https://api2.app-host.example/client/video_cover?content=${this.encode2}&type=aggregation"
}
