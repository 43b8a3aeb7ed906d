/*
 * Edits the user's nickname. The field starts with the session username, and save trims the input
 * and rejects an empty result. A valid nickname goes with the current avatar to
 * PicViewModel.updateUserInfo. On success the login_username preference takes the server's
 * returned nickname, and a UserInfoChangeEvent lets subscribers such as the settings screen
 * refresh before this screen closes.
 */
package com.zalvelin.amei.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.viewModels
import app.base.BaseActivity
import app.binding.ChangeNicknameBinding
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.user.UserSession
import com.zalvelin.amei.viewmodel.PicViewModel
import com.zalvelin.common.event.UserInfoChangeEvent
import org.greenrobot.eventbus.EventBus

/** 修改昵称：the server stores the new nickname, then the session and every screen showing it. */
class ChangeNicknameActivity : BaseActivity<ChangeNicknameBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangeNicknameActivity::class.java))
        }
    }

    private val viewModel: PicViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater): ChangeNicknameBinding = ChangeNicknameBinding.inflate(inflater)

    override fun initViews() {
        binding.ibBack.setOnClickListener { finish() }
        binding.etInputNickname.setText(UserSession.getUsername())
        binding.toolbarMore.setOnClickListener { save() }
    }

    override fun initData() {
    }

    private fun save() {
        // Trimming first means input of only spaces is rejected as empty.
        val nickname = binding.etInputNickname.text.toString().trim()
        if (nickname.isEmpty()) {
            ToastUtils.showToast("昵称不能为空")
            return
        }
        // The stored name comes from the response info, not from the typed text.
        viewModel.updateUserInfo(UserSession.getLoginAvatar(), nickname, success = { info ->
            PreferenceStore.putString("login_username", info.nickname)
            EventBus.getDefault().post(UserInfoChangeEvent())
            ToastUtils.showToast("个人资料已更新")
            finish()
        })
    }
}
