/*
 * Gson model of the daily recommendation payload: flags, an optional recommended item with image,
 * title and link, and a dialog description.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DailyRecommend(
    @SerializedName("enable_xl_install_dialog") val enableXlInstallDialog: Boolean,
    @SerializedName("enable") val enable: Boolean,
    @SerializedName("daily_recommend") val dailyRecommend: Data?,
    @SerializedName("dialog") val dialog: Dialog
) {
    @Keep
    data class Data(
        @SerializedName("id") val id: String,
        @SerializedName("img") val img: String,
        @SerializedName("title") val title: String,
        @SerializedName("url") val url: String
    )

    @Keep
    data class Dialog(
        @SerializedName("show_import_tutorial") val showImportTutorial: Boolean,
        @SerializedName("img") val img: String,
        @SerializedName("url") val url: String
    )
}
