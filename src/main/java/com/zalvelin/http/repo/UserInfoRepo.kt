/*
 * Fetches the logged-in user's member info on a coroutine, stores its register time and card
 * number in UserSession, then passes the bean to block. Error code 2001 instead clears the login
 * and posts two logout events, while any other error sends its message to errorMsgBlock.
 */
package com.zalvelin.http.repo

import com.zalvelin.http.api.UserService
import com.zalvelin.http.bean.UserMemberBean
import com.zalvelin.http.ktx.requestNetErrorCode
import com.zalvelin.utilsmodule.event.LogoutLoginEvent
import event.LogoutEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.user.UserSession

object UserInfoRepo {


    /**
     * The default scope is a new IO scope that no caller holds, so the returned Job is the only
     * handle for cancelling it.
     */
    fun getUserMemberInfo(
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
        errorMsgBlock: (suspend (String) -> Unit)? = null,
        block: ((UserMemberBean) -> Unit)? = null,
    ): Job? {
        // With no login, nothing is launched and null is returned, so neither callback runs.
        if(!UserSession.isLoggedIn()){

            return null
        }
        return scope.launch {
            requestNetErrorCode(
                { UserService.getService().getUserMemberInfo() },
                { data ->

                    UserSession.registerTime = data.register_time
                    UserSession.userCardNo = data.userCardNo
                    block?.invoke(data)
                },
                { code, msg ->
                    // 2001: the login is no longer valid
                    if (code == 2001) {
                        // The uid is read before clearLoginState so LogoutLoginEvent carries the
                        // uid of the session being cleared.
                        val uid = UserSession.getLoginUid()
                        UserSession.clearLoginState()
                        EventBus.getDefault().post(LogoutEvent)
                        // and the app answers it as it answers a logout
                        EventBus.getDefault().post(LogoutLoginEvent(uid))
                    }else {

                        errorMsgBlock?.invoke(msg)

                    }
                },
            )
        }
    }




}
