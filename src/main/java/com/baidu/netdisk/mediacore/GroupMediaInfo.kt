/*
 * Describes a video attached to a group message and turns it into a streaming request URL and a
 * hashed unique label. Sender, recipient, message ID, file ID and group type go into both outputs.
 * The three device fields are added to the URL only when they are non-empty, and the path is used
 * only by getFilePath.
 */
package com.baidu.netdisk.mediacore

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.Keep

import com.baidu.netdisk.kernel.encode.MD5Util
import com.baidu.netdisk.network.request.RequestCommonParams

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class GroupMediaInfo constructor(
   val uk: String,
   val to: String,
   val msgid: String,
   val fsid: String,
   val groupType: String,
   private val path:String,
   val deviceID: String,
   val xpanDeviceType: String,
   val xpanDeviceID: String,
): Parcelable, IMediaInfo {
   override fun getFilePath() = path

   override fun toSourceFrom() = "group"

   /**
    * Only the scheme changes with rollbackToHttp. The other parameters are always appended in this
    * fixed order, and stream_type is taken from the type argument.
    */
   override fun toStreamingUrl(token: String, type: String, rollbackToHttp: Boolean): String {
      return Uri.Builder()
         .scheme(if(rollbackToHttp) "http" else "https")
         .encodedAuthority("pan.baidu.com")
         .appendPath("rest")
         .appendPath("2.0")
         .appendPath("xpan")
         .appendPath("mbox")
         .appendPath("msg")
         .appendPath("streaming")
         .appendQueryParameter("access_token", token)
         .appendQueryParameter("clienttype", RequestCommonParams.getClientType())
         .appendQueryParameter("channel", RequestCommonParams.getChannel())
         .appendQueryParameter("devuid", RequestCommonParams.getDevuid())
         .appendQueryParameter("from_uk", uk)
         .appendQueryParameter("to", to)
         .appendQueryParameter("msg_id", msgid)
         .appendQueryParameter("fs_id", fsid)
         .appendQueryParameter("type", groupType)
         .appendQueryParameter("stream_type", type)
         .also {
            // Empty device values are left out of the query instead of being sent as empty
            // parameters.
            if (deviceID.isNotEmpty()) {
               it.appendQueryParameter("device_id", deviceID)
            }
            if (xpanDeviceType.isNotEmpty()) {
               it.appendQueryParameter("xpan_device_type", xpanDeviceType)
            }
            if (xpanDeviceID.isNotEmpty()) {
               it.appendQueryParameter("xpan_device_id", xpanDeviceID)
            }
         }
         .toString()
   }

   override fun toUniqueLabel(): String {
      // Path and device fields are left out, so the same message file gives the same label on any
      // device. The colons keep, for example, uk "1" with to "23" distinct from uk "12" with to
      // "3".
      return MD5Util.createMD5WithHex("$uk:$to:$msgid:$fsid:$groupType", true).toString()
   }
}
