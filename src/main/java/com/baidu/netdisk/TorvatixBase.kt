/*
 * Holds process-wide SDK state in one lazily created instance: account, token, token-invalid
 * callback and user info, each guarded by its own lock, plus a list of lifecycle observers. init
 * runs its setup once until uninit clears the flag. It stores the application context, runs the
 * setup calls, forwards init to every registered observer, then starts three ServiceHelper jobs.
 * Observers and the account must be set before init to take part, since init reads both only at
 * that moment.
 */
package com.baidu.netdisk

import android.content.Context
import android.os.Parcelable
import androidx.annotation.Keep
import appid.AppIdInitializer
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.ActiveJob
import com.baidu.netdisk.base.provider.NetdiskProviderProxy
import com.baidu.netdisk.config.CloudConfigJob
import com.baidu.netdisk.external.operation.TorvatixLifecycleObserver
import com.baidu.netdisk.external.operation.ITorvatixBase
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.initApplication
import com.baidu.netdisk.model.Account
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.UserInfo
import com.baidu.netdisk.network.okhttp.IProxyNetdiskHttpClient
import com.baidu.netdisk.network.okhttp.NetworkExecutorHelper
import com.baidu.netdisk.network.util.NetworkInitConfig
import com.baidu.netdisk.userinfo.UserInfoCallback
import com.baidu.netdisk.userinfo.UserInfoJob
import app.util.StorageUtils

@Keep
class TorvatixBase private constructor() : TorvatixLifecycleObserver, ITorvatixBase {

    /**
     * Filled by registerLifecycleObserver and walked in insertion order by init and uninit; this
     * instance is not itself in the list.
     */
    val torvatixLifecycleObservers = ArrayList<TorvatixLifecycleObserver>()

    @Volatile
    private var isInitial = false

    @Volatile
    private var accountTokenInfo: AccountTokenInfo? = null

    @Volatile
    private var invalidCallback: ITransmitterCallBack<AccountTokenInfo>? = null

    @Volatile
    private var userInfo: UserInfo? = null

    @Volatile
    private var accountInfo: Account? = null

    @Keep
    companion object {
        /**
         * SYNCHRONIZED lazy builds the instance on first access under a lock, so concurrent first
         * callers all get the same object.
         */
        val instance: TorvatixBase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TorvatixBase() }

        @JvmName("get")
        fun getInstance() = instance
    }

    override fun getAccountInfo(): Account? {
        // Uses the same lock as setAccountInfo; each other getter likewise pairs with its setter
        // on one shared lock object.
        synchronized(Account::class.java) { return accountInfo }
    }

    override fun getToken(): AccountTokenInfo? {
        synchronized(AccountTokenInfo::class.java) {
            return accountTokenInfo
        }
    }

    override fun getTokenInvalidCallback(): ITransmitterCallBack<AccountTokenInfo>? {
        // Locks on the instance itself, unlike the other fields, which lock on their class
        // objects.
        synchronized(this) {
            return invalidCallback
        }
    }

    override fun getUserInfo(): UserInfo? {
        synchronized(UserInfo::class.java) {
            return this.userInfo
        }
    }

    override fun init(context: Context) {
        NetDiskLog.d("TorvatixBase", "【Upload-Interface】 init")
        // Repeated calls return here until uninit resets the flag, so setup and observer init
        // happen once per cycle.
        if (isInitial) return
        isInitial = true

        // Stored first because every setup call below reads BaseApplication.mContext.
        BaseApplication.mContext = context.applicationContext
        initApplication(BaseApplication.mContext)
        // accountInfo is read now, so if setAccountInfo has not yet been called, a null appId is
        // passed.
        AppIdInitializer.init(
                BaseApplication.mContext,
                true,
                accountInfo?.appId,
        )
        StorageUtils.setContext(BaseApplication.mContext)
        NetworkInitConfig.init(BaseApplication.mContext)
        NetdiskProviderProxy.getInstance().initNetdisklProvider()
        torvatixLifecycleObservers.forEach {
            it.init(context)
        }

        val activeHelper = ServiceHelper()
        // Each helper gets a null bundle and a factory that builds its job from the bundle and
        // callback it is handed; only the user-info job is given a callback.
        activeHelper.execute<Parcelable>(BaseApplication.mContext, null, null) { bundle, callback ->
            ActiveJob(bundle, callback)
        }
        val configHelper = ServiceHelper()
        configHelper.execute<Parcelable>(BaseApplication.mContext, null, null) { bundle, callback ->
            CloudConfigJob(bundle, callback)
        }
        val userInfoHelper = ServiceHelper()
        userInfoHelper.execute(BaseApplication.mContext, null, UserInfoCallback()) { bundle, callback ->
            UserInfoJob(bundle, callback)
        }
    }

    override fun registerLifecycleObserver(observer: TorvatixLifecycleObserver) {
        NetDiskLog.d("TorvatixBase", "【Upload-Interface】 registerLifecycleObserver")
        torvatixLifecycleObservers.add(observer)
    }

    override fun setAccountInfo(account: Account) {
        AccountUtils.getInstance().updateUserInfo(account.thirdID, "budss")
        synchronized(Account::class.java) {
            accountInfo = account
        }
    }

    override fun setNetworkClient(client: IProxyNetdiskHttpClient) {
        NetDiskLog.d("TorvatixBase", "【Upload-Interface】 init initNetwork")
        NetworkExecutorHelper.getInstance().setHttpClient(client)
    }

    override fun setToken(tokenInfo: AccountTokenInfo?) {
        synchronized(AccountTokenInfo::class.java) {
            accountTokenInfo = tokenInfo
        }
    }

    override fun setTokenInvalidCallback(callback: ITransmitterCallBack<AccountTokenInfo>) {
        synchronized(this) {
            invalidCallback = callback
        }
    }

    override fun setUserInfo(userInfo: UserInfo) {
        synchronized(UserInfo::class.java) {
            this.userInfo = userInfo
        }
    }

    override fun uninit() {
        NetDiskLog.d("TorvatixBase", "【Upload-Interface】 uninit")
        // Only an initialized instance notifies observers; clearing the flag lets a later init run
        // the full setup again.
        if (isInitial) {
            isInitial = false
            torvatixLifecycleObservers.forEach {
                it.uninit()
            }
        }
    }

}
