/*
 * Serializable Gson model of a package: a name and its resource list, each null when absent.
 */
package com.baidu.netdisk.webview.offline.manifest

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OfflinePackage : Serializable {

    @JvmField
    @SerializedName("name")
    var name: String? = null

    @JvmField
    @SerializedName("files")
    var files: List<OfflineResource>? = null
}
