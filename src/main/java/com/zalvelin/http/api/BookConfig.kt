/*
 * Gson model holding two database descriptors, main and exam, which share one nested type of
 * checksum, download location and version.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BookConfig(
    val db: BookDatabaseConfig,
    @SerializedName("exam_db") val examDb: BookDatabaseConfig,
) {

    @Keep
    data class BookDatabaseConfig(
        @SerializedName("file_md5") val fileMd5: String,
        val url: String,
        val version: Int,
    )
}
