/*
 * Sends profile changes for the logged-in user through UserService, running each request with
 * requestNet on viewModelScope. Both methods build the same uid and md5_info fields, add their own
 * fields, then pass results to caller callbacks and show failures as a toast.
 */
package com.zalvelin.amei.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.Hasher
import app.prefs.ToastUtils
import app.user.UserSession
import com.zalvelin.http.api.UserService
import com.zalvelin.http.bean.UserInfoBean
import com.zalvelin.http.ktx.requestNet

class PicViewModel : ViewModel() {

    fun updateUserAvatar(
        avatar: String,
        success: (String) -> Unit,
        error: () -> Unit
    ) {
        viewModelScope.requestNet({
            val map = ArrayMap<String, Any>()
            map["uid"] = UserSession.loginUid
            // md5_info is an MD5 of the login uid joined with UserSession.emptyText, computed
            // fresh for each request.
            val md5Info = Hasher.md5(UserSession.loginUid + UserSession.emptyText)
            map["md5_info"] = md5Info
            map["avatar_url"] = avatar
            UserService.getInstance().updateUserAvatar(map)
        }, {
            // Only the returned avatar_url goes to the caller, not the whole response.
            success.invoke(it.avatar_url)
        }, { msg ->
            ToastUtils.showToast(msg)
            // error takes no arguments, so the caller gets no message, only the toast shows it.
            error()
        })
    }

    /**
     * introduction defaults to an empty string, so the field is always sent. There is no failure
     * callback, so a failure only shows a toast.
     */
    fun updateUserInfo(
        avatar: String,
        nickName: String,
        introduction: String = "",
        success: (UserInfoBean) -> Unit,

        ) {
        viewModelScope.requestNet({
            val map = ArrayMap<String, Any>()
            map["uid"] = UserSession.loginUid
            val md5Info = Hasher.md5(UserSession.loginUid + UserSession.emptyText)
            map["md5_info"] = md5Info
            map["avatar_url"] = avatar
            map["nickname"] = nickName
            map["introduction"] = introduction
            UserService.getInstance().updateUserAvatar(map)
        }, {
            // The whole UserInfoBean response goes to success.
            success(it)
        }, { msg ->
            ToastUtils.showToast(msg)

        })
    }
}
