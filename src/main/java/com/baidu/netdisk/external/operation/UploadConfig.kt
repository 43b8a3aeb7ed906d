package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

/**
 * How uploads run: on any network, or only on Wi-Fi.
 */
@Keep
data class UploadConfig(val uploadType: Int = buildDefaultUploadType()) {
    companion object {
        const val UPLOAD_TYPE_ANY_NETWORK = 0
        const val UPLOAD_TYPE_WIFI_ONLY = 1

        @JvmStatic
        fun buildDefaultUploadType() = UPLOAD_TYPE_ANY_NETWORK
    }
}
