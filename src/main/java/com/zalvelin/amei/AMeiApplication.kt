package com.zalvelin.amei

import android.app.Application
import android.content.Context
import android.content.Intent

import account.AccountStore

import app.base2.AppContext

import org.greenrobot.eventbus.EventBus

import com.zalvelin.pay.M3U8ClipboardParser
import com.zalvelin.videoplayer.AppInitializer

import com.zalvelin.utilsmodule.event.LogoutLoginEvent

import org.greenrobot.eventbus.Subscribe

import app.prefs.PreferenceStore
import app.prefs.ProcessUtils

import ui.launchHome

class AMeiApplication : Application() {

    /**
     * This runs before onCreate, so AppContext and PreferenceStore are ready when onCreate reads
     * the agreement flag.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppContext.init(this)
        PreferenceStore.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        AccountStore.initialize()
        AppInitializer.init(this)
        // Account init runs only once the agreement flag is set.
        if (PreferenceStore.getBoolean("IS_AGREE_AGREEMENT")) {
            AccountStore.init(this)
        }
        EventBus.getDefault().register(this)
        // 仅主进程执行
        if (PreferenceStore.getBoolean("IS_AGREE_AGREEMENT")
            && ProcessUtils.isMainProcess(AppContext.application)
        ) {
            M3U8ClipboardParser.init(this)
        }
    }

    @Subscribe
    fun onEventLogoutLogin(event: LogoutLoginEvent) {
        launchHome {
            // 清除之前的Activity栈，在新的任务栈中启动
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // NEW_TASK is required when starting from the Application context, and CLEAR_TASK only
            // takes effect with it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        super.onTerminate()
    }
}
