/*
 * Implements the ILoginAction entry points. The launch overloads delegate to LoginLauncher.
 * loginSuccess records a wechat login in UserSession and PreferenceStore, posts LoginSuccessEvent
 * and refreshes VIP status. logoutLogin clears the session and posts LogoutLoginEvent.
 */
package login.action

import android.content.Context
import androidx.fragment.app.Fragment
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.user.UserSession
import com.zalvelin.common.autoservice.api.ILoginAction
import com.zalvelin.pay.repository.VipStatusRepo
import com.zalvelin.utilsmodule.bean.WechatLoginSuccessBean
import com.zalvelin.utilsmodule.event.LoginSuccessEvent
import com.zalvelin.utilsmodule.event.LogoutLoginEvent
import org.greenrobot.eventbus.EventBus

/**
 * Funtion:登录模块外界调用登录接口
 */

class LoginActionImpl : ILoginAction {
    override fun launch() {
        LoginLauncher.launchDefault()
    }

    override fun launch(context: Context) {
        LoginLauncher.launchFromContext(context)
    }

    override fun launch(fragment: Fragment) {
        LoginLauncher.launchFromFragment(fragment)
    }

    override fun loginSuccess(bean: WechatLoginSuccessBean) {
        UserSession.instance.setLoginType("wechat")
        // Runs before the VIP refresh, so the uid has already been stored when the status is
        // requested.
        saveLoginInfo(bean)
        // The membership of the account that just signed in (VIP is kept on the server).
        VipStatusRepo.refreshStatus()
    }

    override fun isLogin(): Boolean = UserSession.isLoggedIn()

    override fun logoutLogin(showToast: Boolean) {
        // Read before clearLoginState so that the posted event still carries the uid of the
        // account that was signed in.
        val oldUid = UserSession.instance.getLoginUid()
        UserSession.instance.clearLoginState()
        EventBus.getDefault().post(LogoutLoginEvent(oldUid))
        if (showToast){
            ToastUtils.showToast("退出成功")
        }
    }


    fun saveLoginInfo(bean: WechatLoginSuccessBean){
        PreferenceStore.put("login_uid", bean.uid)
        PreferenceStore.put("login_username", bean.username)
        PreferenceStore.put("login_user_avatar", bean.avatar)
        PreferenceStore.put("login_type", "wechat")
        // Posted only after all four preference writes have been made.
        EventBus.getDefault().post(LoginSuccessEvent(bean))

    }

    companion object
}
