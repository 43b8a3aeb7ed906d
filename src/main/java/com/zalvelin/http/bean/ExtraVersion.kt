/*
 * Carries eleven values that Gson fills from the snake_case JSON keys named in each
 * SerializedName, and the class is Serializable so an instance can be passed as one object.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Keep stops shrinking from renaming these properties, which Gson matches by reflection; most flag
 * and code values arrive as strings, so only ageScope is numeric.
 */
@Keep
data class ExtraVersion(
  @SerializedName("age_scope")
  val ageScope: Int,
  @SerializedName("force_button")
  val forceButton: String,
  @SerializedName("force_message")
  val forceMessage: String,
  @SerializedName("force_title")
  val forceTitle: String,
  @SerializedName("force_upgrade")
  val forceUpgrade: String,
  @SerializedName("force_url")
  val forceUrl: String,
  @SerializedName("is_update")
  val isUpdate: String,
  @SerializedName("report_url")
  val reportUrl: String,
  @SerializedName("share_url")
  val shareUrl: String,
  @SerializedName("version_code")
  val versionCode: String,
  @SerializedName("version_name")
  val versionName: String
) : Serializable
