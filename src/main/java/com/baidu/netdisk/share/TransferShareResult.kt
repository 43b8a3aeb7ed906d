package com.baidu.netdisk.share

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * 转存分享链接
 */
@Keep
@Parcelize
data class TransferShareResult(@SerializedName("task_id") val taskID: String?, @SerializedName("extra") val extra: TransferShareExtra?) : Parcelable
