/*
 * Profile edit screen showing the avatar and username from UserSession. The avatar row opens
 * picture selection and the nickname row opens the nickname change screen. An EventLifecycle
 * observer is added, and userInfoChangeEvent reloads both views whenever a UserInfoChangeEvent
 * arrives, so changes made on those screens show here.
 */
package com.zalvelin.amei.activity

import android.view.LayoutInflater
import app.base.BaseActivity
import app.binding.UserInfoEditBinding
import app.image2.loadWith
import app.user.UserSession
import com.zalvelin.amei.pic.SelectPictureActivity
import com.zalvelin.common.event.UserInfoChangeEvent
import com.zalvelin.common.lifecycle.EventLifecycle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoEditActivity : BaseActivity<UserInfoEditBinding>() {

    companion object {
    }

    override fun inflateBinding(inflater: LayoutInflater): UserInfoEditBinding {
        return UserInfoEditBinding.inflate(inflater)
    }

    override fun initViews() {
        // 注册 EventBus
        lifecycle.addObserver(EventLifecycle())
        binding.tvUploadAvatar.setOnClickListener {
            // 跳转到图片选择界面
            SelectPictureActivity.launch(this, 0)
        }
        // 设置点击事件，跳转到修改昵称页面
        binding.llNicknameContainer.setOnClickListener {
            ChangeNicknameActivity.start(this)
        }
    }

    /**
     * The initial fill runs once; later updates come only through userInfoChangeEvent.
     */
    override fun initData() {
        // 刷新用户信息显示
        refreshUserInfo()
        // 设置返回按钮点击事件
        binding.ibBack.setOnClickListener {
            finish()
        }
    }

    /**
     * 刷新用户信息显示
     */
    fun refreshUserInfo() {
        // 加载用户头像
        binding.ivUserAvatar.loadWith(UserSession.getLoginAvatar())

        // 设置用户昵称
        binding.tvName.text = UserSession.getUsername()
    }

    /**
     * MAIN delivery means refreshUserInfo touches the views on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoChangeEvent(userInfoChangeEvent: UserInfoChangeEvent){
        refreshUserInfo()
    }
}
