/*
 * Builds the aggregation-type video and video-cover request URLs by encoding the string into the
 * content query parameter.
 */
package com.zalvelin.amei

import app.util3.encode

fun String.videoUrl(): String {
    return "https://api2.app-host.example/client/video?content=${this.encode()}&type=aggregation"
}

fun String.videoCoverUrl(): String {
    return "https://api2.app-host.example/client/video_cover?content=${this.encode()}&type=aggregation"
}
