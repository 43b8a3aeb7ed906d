/*
 * Refreshes a logged-in user's membership by fetching member info, storing its expiry and level in
 * UserSession, posting VipStatusChangedEvent and then running the caller's callback.
 */
package com.zalvelin.pay.repository

import com.zalvelin.http.bean.UserMemberBean
import com.zalvelin.http.repo.UserInfoRepo
import event.VipStatusChangedEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.user.UserSession

/**
 * VIP 状态刷新仓库
 * 获取会员信息 → 持久化会员状态 → 通知其它模块
 */
object VipStatusRepo {

    fun refreshStatus(
        scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
        call: (UserMemberBean) -> Unit = {}
    ) {
        // When signed out, no request is made and call never runs.
        if (!UserSession.isLoggedIn()) {
            return
        }
        // Failures are ignored, so call fires only on success.
        UserInfoRepo.getUserMemberInfo(scope, {
            // 请求失败时不处理
        }, { member ->
            saveAndNotify(call, member)
        })
    }



    private fun saveAndNotify(call: (UserMemberBean) -> Unit, member: UserMemberBean) {

        UserSession.setVipExpireTime(member.expire_time)

        UserSession.setVipStatus(member.member_level)

        // Posted after both values are saved, so subscribers reading UserSession see the new
        // state.
        EventBus.getDefault().post(VipStatusChangedEvent)

        call.invoke(member)
    }
}
