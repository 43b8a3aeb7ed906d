/*
 * Holds the tutorial configuration in memory. fetchTutorialConfig loads it from the server for the
 * user's region, caches it and posts ConfigUpdatedEvent on the default EventBus.
 * getCachedConfigOrDefault reads the cache without using the network. Both return
 * TutorialConfig("", false) when nothing is cached.
 */
package com.zalvelin.http.repo

import com.zalvelin.http.UserRegionUtils
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.TutorialConfig
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.cancellation.CancellationException

object TutorialConfigRepo {
    private var cachedConfig: TutorialConfig? = null

    /**
     * 获取配置，在本地有缓则优先返回本地值
     */
    fun getCachedConfigOrDefault() = cachedConfig ?: TutorialConfig("", false)

    /**
     * 同步，获取后自动缓存
     */
    suspend fun fetchTutorialConfig(): TutorialConfig {
        try {
            val res = Api2Server.getInstance().tutorialConfig(UserRegionUtils.getRegion())
            cachedConfig = res.data
            // The event is posted only after a successful call has replaced the cache.
            EventBus.getDefault().post(ConfigUpdatedEvent())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {}
        return cachedConfig ?: TutorialConfig("", false)
    }

    /**
     * 事件类型，配置缓存更新后发送
     */
    class ConfigUpdatedEvent
}
