/*
 * Serializable Gson model of one resource: url, file and an optional prefetch list; url or file
 * throw if read while unset.
 */
package com.baidu.netdisk.webview.offline.manifest

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OfflineResource : Serializable {

    @SerializedName("url")
    lateinit var url: String

    @SerializedName("file")
    lateinit var file: String

    @JvmField
    @SerializedName("prefetch")
    var prefetch: List<PrefetchConfig>? = null
}
