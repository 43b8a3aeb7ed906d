/*
 * Parcelable request holding the uk, to, msgid, fsid and groupType strings; @Parcelize writes and
 * reads exactly these five properties.
 */
package com.baidu.netdisk.mediacore.mediainfo

import com.baidu.netdisk.BaseRequest
import kotlinx.android.parcel.Parcelize

@Parcelize
internal data class GroupMediaInfoRequest(val uk: String,
                                          val to: String,
                                          val msgid: String,
                                          val fsid: String,
                                          val groupType: String) : BaseRequest()
