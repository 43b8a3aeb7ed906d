/*
 * Holds one file_path string from JSON, bound by Gson through its SerializedName key.
 */
package com.zalvelin.http.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FileUploadBean(
  @SerializedName("file_path")
  val filePath: String
) : Serializable
