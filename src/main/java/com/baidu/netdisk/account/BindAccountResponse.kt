/*
 * Gson-mapped response whose JSON "data" field becomes an AccountTokenInfo; @Parcelize lets it
 * travel in a Bundle.
 */
package com.baidu.netdisk.account

import android.os.Parcelable

import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
class BindAccountResponse(@SerializedName("data") val data: AccountTokenInfo) : BaseResponse(), Parcelable
