/*
 * First-run screen where the user picks one of four items before reaching the guide. Tapping an
 * item selects it, clears the other three and shows the button. The button stores
 * "user_identify_is_selected", passes the chosen index 0–3 to UserSession.setIdentity, then opens
 * the guide and finishes. An empty back callback consumes presses, and needsIdentitySelection lets
 * SplashActivity check the same flag.
 */
package com.zalvelin.amei.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import app.base.BaseActivity
import app.binding.UserIdentifySelectActivityBinding
import app.prefs.PreferenceStore
import app.user.UserSession
import com.zalvelin.amei.guide.GuideActivity
import com.zalvelin.view.SelectableImageView

/**
 * 用户身份选择页面
 * 首次安装后展示，用户选择身份后不可返回，选择完成后进入引导页
 */
class UserIdentitySelectActivity : BaseActivity<UserIdentifySelectActivityBinding>() {

    companion object {
        /**
         * 判断是否需要展示用户选择界面
         */
        fun needsIdentitySelection(): Boolean {
            // The default is false, so a fresh install or a cleared store needs selection.
            return !PreferenceStore.getBoolean("user_identify_is_selected", false)
        }
    }

    override fun initData() {

    }

    override fun inflateBinding(inflater: LayoutInflater): UserIdentifySelectActivityBinding {
        return UserIdentifySelectActivityBinding.inflate(inflater)
    }

    override fun initViews() {
        // 重写返回键逻辑，禁止返回
        onBackPressedDispatcher.addCallback {
            // 用户选择页不允许返回
        }
        // 为4个 item 添加点击事件
        binding.item1.setOnClickListener {
            binding.item1.isSelected = true
            binding.item2.isSelected = false
            binding.item3.isSelected = false
            binding.item4.isSelected = false
            // The button is made visible only from a tap, so saving can follow only after a choice
            // in this session.
            binding.bt.visibility = View.VISIBLE
        }
        binding.item2.setOnClickListener {
            binding.item1.isSelected = false
            binding.item2.isSelected = true
            binding.item3.isSelected = false
            binding.item4.isSelected = false
            binding.bt.visibility = View.VISIBLE
        }
        binding.item3.setOnClickListener {
            binding.item1.isSelected = false
            binding.item2.isSelected = false
            binding.item3.isSelected = true
            binding.item4.isSelected = false
            binding.bt.visibility = View.VISIBLE
        }
        binding.item4.setOnClickListener {
            binding.item1.isSelected = false
            binding.item2.isSelected = false
            binding.item3.isSelected = false
            binding.item4.isSelected = true
            binding.bt.visibility = View.VISIBLE
        }

        // bt：保存选择结果，然后跳转引导页
        binding.bt.setOnClickListener {
            // The result depends only on which item is selected, checked from item4 down. For
            // example, item3 selected gives 0x02. With none selected it stays 0x00, the same value
            // as item1.
            var savePos: Int = 0x00
            arrayOf<SelectableImageView>(binding.item1, binding.item2, binding.item3).forEach {
                savePos =
                    if (binding.item4.isSelected) {
                        0x03
                    } else if (binding.item3.isSelected) {
                        0x02
                    } else if (binding.item2.isSelected) {
                        0x01
                    } else if (binding.item1.isSelected) {
                        0x00
                    } else {
                        savePos
                    }
            }
            // 保存身份选择到 PreferenceStore（标记用户已完成身份选择）
            PreferenceStore.putBoolean("user_identify_is_selected", true)
            // 记录用户选择结果
            UserSession.setIdentity(savePos)
            // 跳转引导页
            navigateToGuide()
        }
    }

    /**
     * finish() removes this screen so Back from the guide cannot return to the selection.
     */
    private fun navigateToGuide() {
        startActivity(Intent(this, GuideActivity::class.java))
        finish()
    }
}
