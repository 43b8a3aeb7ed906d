/*
 * Describes a video addressed by its file path and reported with source "owner". It builds its
 * streaming URL and hashed label from that path.
 */
package com.baidu.netdisk.mediacore

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.Keep

import com.baidu.netdisk.kernel.encode.MD5Util

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class OwnerMediaInfo constructor(
   val path:String,
   val fsid: Long,
   val deviceID: String,
   val xpanDeviceType: String,
   val xpanDeviceID: String,
   val localPreview:Boolean = false
): Parcelable,IMediaInfo{
   override fun getFilePath() = path
   override fun toSourceFrom() = "owner"
   /**
    * Unlike the group URL, this URL always carries only the token, path and type. Neither fsid nor
    * localPreview is used here.
    */
   override fun toStreamingUrl(token: String, type: String, rollbackToHttp: Boolean): String {
      return Uri.Builder()
         .scheme(if(rollbackToHttp) "http" else "https")
         .encodedAuthority("pan.baidu.com")
         .appendPath("api")
         .appendPath("streaming")
         .appendQueryParameter("access_token",token)
         .appendQueryParameter("path",path)
         .appendQueryParameter("type",type)
         .also {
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
      // The label depends only on path, so instances that differ only in fsid or device fields
      // share a label.
      return MD5Util.createMD5WithHex(path, true).toString()
   }

}
