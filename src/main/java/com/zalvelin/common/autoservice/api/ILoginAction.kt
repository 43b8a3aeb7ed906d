/*
 * Login service contract that opens login from a fragment, a context or with no argument, logs out
 * with a toast shown by default, reports login state and accepts a WeChat login result.
 */
package com.zalvelin.common.autoservice.api

import android.content.Context

import androidx.fragment.app.Fragment

import com.zalvelin.utilsmodule.bean.WechatLoginSuccessBean

interface ILoginAction {
    fun launch(fragment: Fragment)
    fun launch(context: Context)
    fun launch()
    fun logoutLogin(isShowToast: Boolean = true)
    fun isLogin(): Boolean

    fun loginSuccess(bean: WechatLoginSuccessBean);

}
