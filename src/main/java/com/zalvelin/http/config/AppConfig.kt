/*
 * Holds app-wide settings fetched from the server, backed by the MMKV store app_config:
 * fetchConfig sets the session's valid seconds, the prepay flag and the word query limit, but only
 * the prepay flag is cached across launches.
 */
package com.zalvelin.http.config

import app.user.UserSession
import com.tencent.mmkv.MMKV
import com.zalvelin.http.UserRegionUtils
import com.zalvelin.http.api.Api2Server
import com.zalvelin.utilsmodule.mmkv.MMKVOwner

object AppConfig: MMKVOwner {
    /**
     * 是否展示预充值模式
     */
    var isPrepayEnabled = kv.decodeBool("prepay_enabled", false)
        private set

    /**
     * Stays -1 until a fetchConfig succeeds; a failed fetch leaves it unchanged.
     */
    private var _wordQueryLimit: Int = -1
    val wordQueryLimit2: Int
        get() = _wordQueryLimit


    suspend fun fetchConfig() {
        // Any thrown error, and a server error without data, ends in onFailure, which reloads the
        // last cached prepay flag.
        runCatching {
            Api2Server.getInstance().config(
                UserSession.instance.registerTime.toString(),
                UserRegionUtils.getRegion()
            ).data!!
        }.onSuccess { data ->
            UserSession.instance.sessionValidSeconds = data.freeDuration
            isPrepayEnabled = data.prepayEnabled
            _wordQueryLimit = data.wordQueryLimit
            // 保存到MMKV缓存
            kv.encode("prepay_enabled", isPrepayEnabled)
        }.onFailure {
            // 请求失败时，从缓存读取配置
            isPrepayEnabled = kv.decodeBool("prepay_enabled", false)
        }
    }

    /**
     * Has no backing field, so the isPrepayEnabled initializer can read it while the object is set
     * up.
     */
    override val kv: MMKV
        get() = MMKV.mmkvWithID("app_config")
}
