/*
 * Carries a WeChat login result as an event value, with a nested callback interface for code that
 * reacts to that login.
 */
package com.zalvelin.utilsmodule.event

import com.zalvelin.utilsmodule.bean.WechatLoginSuccessBean

data class LoginSuccessEvent(
    val loginSuccessBean: WechatLoginSuccessBean
) {
    /**
     * 登录成功事件回调
     */
    interface LoginSuccessEventCallback {
        /**
         * 登录成功回调
         * @param loginSuccessBean 登录成功 bean
         */
        fun loginSuccess(loginSuccessBean: WechatLoginSuccessBean)
    }
}
