/*
 * Describes a video reached through a share link and turns it into the label, file path and
 * streaming address the media core asks for. The data class can be parcelled between components,
 * and each IMediaInfo method reads only these fields plus the clock and common request parameters,
 * so the methods can be called in any order.
 */
package com.baidu.netdisk.mediacore

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import com.baidu.netdisk.kernel.encode.MD5Util
import com.baidu.netdisk.mediacore.mediainfo.RequestSigner
import com.baidu.netdisk.network.request.RequestCommonParams
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareMediaInfo(
        val uk: String,
        val shareid: String,
        val fid: String,
        private val path: String,
        val deviceID: String,
        val xpanDeviceType: String,
        val xpanDeviceID: String
) : Parcelable, IMediaInfo {

    override fun getFilePath(): String {
        return path
    }

    override fun toUniqueLabel(): String {
        // The label is the hex MD5 of uk, shareid and fid joined with no separator, so the same
        // share item always maps to the same label.
        return MD5Util.createMD5WithHex("$uk$shareid$fid", true).toString()
    }

    override fun toSourceFrom(): String {
        return "share"
    }

    override fun toStreamingUrl(token: String, type: String, rollbackToHttp: Boolean): String {
        // The clock is read once so that the timestamp query value and the signature built from it
        // carry the same number.
        val timestampInMills = System.currentTimeMillis()
        val uri = Uri.Builder()
                .scheme(if (rollbackToHttp) "http" else "https")
                .encodedAuthority("pan.baidu.com")
                .appendPath("rest")
                .appendPath("2.0")
                .appendPath("xpan")
                .appendPath("share")
                .appendQueryParameter("method", "streaming")
                .appendQueryParameter("access_token", token)
                .appendQueryParameter("clienttype", RequestCommonParams.getClientType())
                .appendQueryParameter("channel", RequestCommonParams.getChannel())
                .appendQueryParameter("devuid", RequestCommonParams.getDevuid())
                .appendQueryParameter("uk", uk)
                .appendQueryParameter("shareid", shareid)
                .appendQueryParameter("fid", fid)
                .appendQueryParameter("type", type)
                .appendQueryParameter("timestamp", timestampInMills.toString())
                .appendQueryParameter("sign", RequestSigner.buildSignature(timestampInMills))
        // Device parameters are optional: an empty string leaves the parameter out of the URL
        // entirely rather than sending it blank.
        if (deviceID.isNotEmpty()) {
            uri.appendQueryParameter("device_id", deviceID)
        }
        if (xpanDeviceType.isNotEmpty()) {
            uri.appendQueryParameter("xpan_device_type", xpanDeviceType)
        }
        if (xpanDeviceID.isNotEmpty()) {
            uri.appendQueryParameter("xpan_device_id", xpanDeviceID)
        }
        return uri.toString()
    }
}
