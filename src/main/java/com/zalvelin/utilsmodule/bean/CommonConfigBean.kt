/*
 * Model for a config payload: a manual_list of items, each with an id and share details holding
 * title, subtitle, url and cover. The JSON key names are pinned with SerializedName.
 */
package com.zalvelin.utilsmodule.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonConfigBean(
    @SerializedName("manual_list")  val manual_list: List<ManualItem>,
){
    @Keep
    data class ManualItem(
        val id: Long,
        val share: Share
    ){
        @Keep
        data class Share(
            val title: String,
            @SerializedName("sub_title")
            val sub_title: String,
            val url: String,
            val cover: String,
        )
    }
}
