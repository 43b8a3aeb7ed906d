package com.zalvelin.cloud

import android.app.Application
import app.base2.AppContext
import app.user.UserSession
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.model.Account
import com.baidu.netdisk.model.AccountTokenInfo
import com.zalvelin.http.api.BaiduOAuthResponseBean.BaiduOAuth

/**
 * Starts the cloud-drive SDK the way it asks to be started: the account (this app's id and the
 * signed-in user's id), the token of the drive authorization, then init and the download engine
 * (DownloadManager). init keeps the application and starts the SDK when an authorization is
 * stored; otherwise applyAuth starts it once the user has authorized.
 */
object CloudManager {
    val instance: CloudManager get() = this

    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
        BaiduOAuthStore.loadOAuth()?.let { applyAuth(it) }
    }

    fun applyAuth(auth: BaiduOAuth) {
        val base = TorvatixBase.instance
        base.setAccountInfo(Account(AppContext.application.packageName, UserSession.getUid()))
        base.setToken(AccountTokenInfo(auth.access_token))
        val app = application ?: return
        base.init(app)
        DownloadManager.init(app)
    }

    /** Stops the SDK and forgets the token (the drive logout); the download notification goes too. */
    fun release(application: Application) {
        TorvatixBase.instance.uninit()
        TorvatixBase.instance.setToken(null)
        DownloadForegroundService.stop(application)
    }
}
