/*
 * Fetches three campaign configs from the server and opens at most one promotional screen per
 * check, using a once-per-day limit for each screen. checkAppActiveConfig chains the requests: the
 * app-active config first, then free VIP, then early bird, each started from the previous one's
 * callback. Each result is cached in a property, and ConfigChangedEvent is posted on EventBus
 * after each outcome. showNextActivity then tries the screens in priority order, skipping any
 * whose stored last-shown date equals today's string. This object never calls the record methods
 * itself, so the stored dates change only when a caller records a display.
 */
package com.zalvelin.amei.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.mmkv.MMKV
import com.zalvelin.http.UserRegionUtils
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.AppActiveConfig
import com.zalvelin.http.api.EarlyBirdConfig
import com.zalvelin.http.api.FreeVipConfig
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.utilsmodule.mmkv.MMKVOwner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.base2.AppContext
import app.user.UserSession

object AppActivitiesLauncher : MMKVOwner {
    
    /**
     * This is a getter, so mmkvWithID runs on every access. All three date keys live in the
     * "app_activities" store.
     */
    override val kv: MMKV get() = MMKV.mmkvWithID("app_activities")
    
    /**
     * 获取活动弹窗最后显示日期
     */
    fun getAppActiveLastShowDate(): String {
        // A null from MMKV is mapped to the same default, so callers always get a non-null String.
        return kv.getString("app_active_last_show_date", "") ?: ""
    }
    
    /**
     * 获取早鸟活动弹窗最后显示日期
     */
    fun getEarlyBirdLastShowDate(): String {
        return kv.getString("early_bird_last_show_date", "") ?: ""
    }
    
    /**
     * 获取免费VIP弹窗最后显示日期
     */
    fun getFreeVipLastShowDate(): String {
        return kv.getString("free_vip_last_show_date", "") ?: ""
    }

    fun getAppVersion(): String {
        // Returns UserSession.registerTime through toString. Every config request sends this value
        // as its first argument.
        return UserSession.registerTime.toString()
    }
    
    /**
     * 获取今天的日期字符串
     */
    fun getTodayDate(): String {
        // Uses the device's default locale and time zone, so "today" changes at local midnight.
        // The record methods store strings in this same format, which makes plain string equality
        // a same-day check.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(Date())
    }

    // 活动配置变更事件
    object ConfigChangedEvent

    // 缓存配置
    var appActiveConfig: AppActiveConfig? = null
        /**
         * The setter is private, so only the request methods change these caches. The start and
         * tryShow methods read these fields, not the callback arguments.
         */
        private set
    var earlyBirdConfig: EarlyBirdConfig? = null
        private set
    var freeVipConfig: FreeVipConfig? = null
        private set

    // ==================== 配置请求 ====================

    /**
     * 请求活动配置，请求失败时视为开关关闭
     */
    fun requestAppActiveConfig(callback: (AppActiveConfig?) -> Unit) {
        // A new scope is created for each call and is not tied to any lifecycle. The callback
        // therefore still fires after the result arrives, even if the caller's screen has gone.
        CoroutineScope(Dispatchers.IO).launch {
            requestNet(
                request = {
                    Api2Server.getInstance().appActiveConfig(
                        getAppVersion(),
                        UserRegionUtils.getRegion()
                    )
                },
                onSuccess = { config ->
                    appActiveConfig = if (!config.enabled) {
                        // A disabled config is cached as null. A VIP user also gets null when
                        // includeVip is false. For example, a VIP user with enabled=true and
                        // includeVip=false gets no dialog.
                        null
                    } else if (UserSession.isVipMember && !config.includeVip) {
                        null
                    } else {
                        config
                    }
                    EventBus.getDefault().post(ConfigChangedEvent)
                    callback(appActiveConfig)
                },
                onError = {
                    appActiveConfig = null
                    EventBus.getDefault().post(ConfigChangedEvent)
                    callback(null)
                }
            )
        }
    }

    /**
     * 请求早鸟活动配置，VIP 用户或请求失败时视为开关关闭
     */
    fun requestEarlyBirdConfig(callback: (EarlyBirdConfig?) -> Unit) {
        // VIP users skip the network entirely. The cache is cleared and the callback runs
        // synchronously on the caller's thread, and here the callback runs before the event is
        // posted, the reverse of the async paths.
        if (UserSession.isVipMember) {
            earlyBirdConfig = null
            callback(null)
            EventBus.getDefault().post(ConfigChangedEvent)
            return
        }
        
        // A disabled config is cached as null, so startEarlyBirdActivity returns immediately
        // afterwards.
        CoroutineScope(Dispatchers.IO).launch {
            requestNet(
                request = {
                    Api2Server.getInstance().earlyBirdConfig(
                        getAppVersion(),
                        UserRegionUtils.getRegion()
                    )
                },
                onSuccess = { config ->
                    earlyBirdConfig = if (!config.enabled) null else config
                    EventBus.getDefault().post(ConfigChangedEvent)
                    callback(earlyBirdConfig)
                },
                onError = {
                    earlyBirdConfig = null
                    EventBus.getDefault().post(ConfigChangedEvent)
                    callback(null)
                }
            )
        }
    }

    /**
     * 请求免费VIP配置，VIP 用户或请求失败时视为开关关闭
     */
    fun requestFreeVipConfig(callback: (FreeVipConfig?) -> Unit) {
        // Follows the same VIP short-circuit as the early bird request: no request is made, and
        // the callback runs before the event.
        if (UserSession.isVipMember) {
            freeVipConfig = null
            callback(null)
            EventBus.getDefault().post(ConfigChangedEvent)
            return
        }
        
        // A disabled free VIP config is stored as null, so startFreeVipActivity will do nothing.
        CoroutineScope(Dispatchers.IO).launch {
            requestNet(
                request = {
                    Api2Server.getInstance().freeVipConfig(
                        getAppVersion(),
                        UserRegionUtils.getRegion()
                    )
                },
                onSuccess = { config ->
                    freeVipConfig = if (!config.enabled) null else config
                    EventBus.getDefault().post(ConfigChangedEvent)
                    callback(freeVipConfig)
                },
                onError = {
                    freeVipConfig = null
                    EventBus.getDefault().post(ConfigChangedEvent)
                    callback(null)
                }
            )
        }
    }

    // ==================== 弹窗逻辑 ====================

    /**
     * 统一检查活动配置
     * 依次请求活动弹窗、免费VIP、早鸟活动配置，
     * 然后按优先级弹出今日尚未显示过的活动
     */
    fun checkAppActiveConfig(context: Context) {
        // 1. 请求活动弹窗配置
        requestAppActiveConfig { activeConfig ->
            handleAppActiveConfig(context, activeConfig)
        }
    }

    /**
     * 处理活动弹窗配置
     */
    private fun handleAppActiveConfig(
        context: Context?,
        activeConfig: AppActiveConfig?
    ) {
        // 2. 请求免费VIP配置
        requestFreeVipConfig { freeVipConfig ->
            handleFreeVipConfig(activeConfig, context, freeVipConfig)
        }
    }

    /**
     * 处理免费VIP配置
     */
    private fun handleFreeVipConfig(
        activeConfig: AppActiveConfig?,
        context: Context?,
        freeVipConfig: FreeVipConfig?
    ) {
        // 3. 请求早鸟活动配置
        requestEarlyBirdConfig { earlyBirdConfig ->
            showNextActivity(activeConfig, context, freeVipConfig, earlyBirdConfig)
        }
    }

    /**
     * 显示或处理下一个活动
     * 按照优先级：活动弹窗 > 免费VIP > 早鸟活动
     */
    private fun showNextActivity(
        activeConfig: AppActiveConfig?,
        context: Context?,
        freeVipConfig: FreeVipConfig?,
        earlyBirdConfig: EarlyBirdConfig?
    ) {
        // 优先检查活动弹窗
        if (activeConfig != null) {
            // tryShowAppActive checks the cached field and also needs a non-blank dialogImg. If
            // the config is enabled but its image is blank, it returns false and control falls
            // through to free VIP.
            val today = getTodayDate()
            val lastShowDate = getAppActiveLastShowDate()
            if (today != lastShowDate) {
                if (tryShowAppActive(context)) {
                    return  // 已弹窗，结束
                }
            }
        }
        
        // 如果活动弹窗关闭或今日已弹窗，检查免费VIP
        if (freeVipConfig != null) {
            val today = getTodayDate()
            val lastShowDate = getFreeVipLastShowDate()
            if (today != lastShowDate) {
                // startFreeVipActivity may return without opening anything if its cache is null or
                // disabled. The return still happens, so early bird is not tried in that case.
                startFreeVipActivity(context)
                return  // 已弹窗，结束
            }
        }
        
        // 如果免费VIP关闭或今日已弹窗，检查早鸟活动
        val today = getTodayDate()
        // The earlyBirdConfig argument is not null-checked here. A null config becomes a no-op
        // through startEarlyBirdActivity's own check of the cached field.
        val lastShowDate = getEarlyBirdLastShowDate()
        if (today != lastShowDate) {
            startEarlyBirdActivity(context)
        }
    }

    /**
     * 尝试显示活动弹窗
     * @return 是否成功弹窗
     */
    fun tryShowAppActive(context: Context?): Boolean {
        // Returns false when the cache is null, disabled or has a blank dialogImg. It returns true
        // only after startActivity has been called.
        val config = appActiveConfig ?: return false
        if (!config.enabled || config.dialogImg.isBlank()) {
            return false
        }
        
        // A null context falls back to the application context, so a screen can still be opened
        // after the calling page is gone.
        val safeContext = context ?: AppContext.application
        val intent = Intent(safeContext, AppActiveActivity::class.java)
        if (safeContext !is Activity) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An
            // Activity context launches into its own task without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        safeContext.startActivity(intent)
        return true
    }

    // ==================== 页面显示 ====================

    /**
     * 启动早鸟活动页
     */
    fun startEarlyBirdActivity(context: Context?) {
        // Returns without launching if the cache is null or disabled, regardless of any config the
        // caller passed around.
        val config = earlyBirdConfig ?: return
        if (!config.enabled) return
        
        // Uses the same context fallback and NEW_TASK rule as tryShowAppActive.
        val safeContext = context ?: AppContext.application
        val intent = Intent(safeContext, EarlyBirdActivity::class.java)
        if (safeContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        safeContext.startActivity(intent)
    }

    /**
     * 启动免费VIP活动页
     */
    fun startFreeVipActivity(context: Context?) {
        // Reads the cached field set by requestFreeVipConfig. It is null for VIP users, on failure
        // or when disabled.
        val config = freeVipConfig ?: return
        if (!config.enabled) return
        
        // Uses the same context fallback and NEW_TASK rule as the other launchers.
        val safeContext = context ?: AppContext.application
        val intent = Intent(safeContext, FreeVipActivity::class.java)
        if (safeContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        safeContext.startActivity(intent)
    }

    // ==================== 弹窗日期记录 ====================

    /**
     * 记录早鸟活动弹窗日期
     */
    fun recordEarlyBirdShown() {
        // Stores getTodayDate's string, so showNextActivity skips early bird until the local date
        // changes.
        setEarlyBirdLastShowDate(getTodayDate())
    }

    /**
     * 记录免费VIP弹窗日期
     */
    fun recordFreeVipShown() {
        // After this call, free VIP stays suppressed for the rest of the local day, and early bird
        // becomes eligible in its place.
        setFreeVipLastShowDate(getTodayDate())
    }

    /**
     * 记录活动弹窗日期
     */
    fun recordAppActiveShown() {
        // Only this write suppresses the app-active dialog. Opening it through tryShowAppActive
        // does not record anything.
        setAppActiveLastShowDate(getTodayDate())
    }

    // ==================== MMKV 存储方法 ====================

    /**
     * 设置早鸟活动弹窗最后显示日期
     */
    fun setEarlyBirdLastShowDate(date: String) {
        // These keys must match the getters' keys exactly. Otherwise the getter keeps returning
        // the default and the screen opens again on every check.
        kv.putString("early_bird_last_show_date", date)
    }

    /**
     * 设置免费VIP弹窗最后显示日期
     */
    fun setFreeVipLastShowDate(date: String) {
        // Free VIP uses its own key, so recording one screen leaves the other two screens' dates
        // untouched.
        kv.putString("free_vip_last_show_date", date)
    }

    /**
     * 设置活动弹窗最后显示日期
     */
    fun setAppActiveLastShowDate(date: String) {
        // Any string can be written here. The screen is suppressed only while this value equals
        // getTodayDate's output.
        kv.putString("app_active_last_show_date", date)
    }
}
