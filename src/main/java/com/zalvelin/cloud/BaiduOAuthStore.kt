/*
 * Keeps the cloud drive OAuth result as Gson JSON in the MMKV instance "baidu_auth", and stores
 * its expiry in epoch seconds beside it.
 */
package com.zalvelin.cloud

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zalvelin.http.api.BaiduOAuthResponseBean.BaiduOAuth
import com.zalvelin.utilsmodule.mmkv.MMKVOwner

object BaiduOAuthStore : MMKVOwner {
    val instance: BaiduOAuthStore get() = this

    override val kv: MMKV
        get() = MMKV.mmkvWithID("baidu_auth")

    private val gson by lazy { Gson() }

    fun saveExpiry(expiry: Long) {
        kv.encode("expires", expiry)
    }

    fun isExpired(): Boolean {
        // A missing expiry reads as 0, so a store that was never written counts as expired.
        return kv.decodeLong("expires", 0) <= System.currentTimeMillis() / 1000
    }

    fun saveOAuth(oauth: BaiduOAuth) {
        kv.encode("baidu_oauth", gson.toJson(oauth))
        // The expiry is now in seconds plus expires_in, e.g. 1000 + 3600 stores 4600, in the same
        // unit that isExpired compares against.
        saveExpiry(System.currentTimeMillis() / 1000 + oauth.expires_in)
    }

    fun loadOAuth(): BaiduOAuth? {
        val json = kv.decodeString("baidu_oauth", null)
        return json?.let { gson.fromJson(it, BaiduOAuth::class.java) }
    }

    fun clear() {
        kv.clearAll()
    }
}
