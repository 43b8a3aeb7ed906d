/*
 * Serializable Gson model of one prefetch entry: an id, a key list and an API URL, all nullable.
 */
package com.baidu.netdisk.webview.offline.manifest

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PrefetchConfig : Serializable {

    @JvmField
    @SerializedName("preload_unique_id")
    var preloadUniqueId: String? = null

    @JvmField
    @SerializedName("key")
    var key: List<String>? = null

    @JvmField
    @SerializedName("apiUrl")
    var apiUrl: String? = null
}
