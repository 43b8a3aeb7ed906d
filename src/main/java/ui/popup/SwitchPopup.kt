/*
 * A full-screen, transparent popup with two toggle icons for the left and bottom data flags in
 * VideoPlayerConfig, plus a close icon. Window setup happens in init: a transparent background,
 * immersive flags on the content view, no clipping, focus on and outside taps ignored. Each toggle
 * flips its shared flag first, then updateSwitchImages redraws both icons from the flags. So the
 * icons mirror the current VideoPlayerConfig state rather than any local copy.
 */
package ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvelin.details.R
import com.zalvelin.videoplayer.VideoPlayerConfig
import app.base.BasePopupWindow
import app.details.binding.WindowStudyDataControlBinding

class SwitchPopup(private val context: Context) : BasePopupWindow<WindowStudyDataControlBinding>(context) {
    override fun initViews() {


        // Syncs both icons with flags that may have been set elsewhere before the popup opened.
        updateSwitchImages()

        binding.closeIcon.setOnClickListener {
            dismiss()
        }
        binding.leftIcon.setOnClickListener {
            // The toggle writes straight to the shared config object, so the change persists after
            // the popup is dismissed.
            VideoPlayerConfig.isLeftDataEnable = !VideoPlayerConfig.isLeftDataEnable
            updateSwitchImages()
        }
        binding.bottomIcon.setOnClickListener {
            VideoPlayerConfig.isBottomDataEnable = !VideoPlayerConfig.isBottomDataEnable
            updateSwitchImages()
        }
    }

    override fun initData() {
    }

    override fun inflateBinding(inflater: LayoutInflater): WindowStudyDataControlBinding {
        return WindowStudyDataControlBinding.inflate(inflater)
    }

    override fun getPopupWidth() = ViewGroup.LayoutParams.MATCH_PARENT // 宽度：全屏
    override fun getPopupHeight() = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * Kotlin runs this init block after the BasePopupWindow constructor has finished.
     */
    init {
        // 隐藏状态栏和导航栏
        // 沉浸式全屏：状态栏和导航栏自动隐藏，滑动时才显示，随后又自动隐藏
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // These flags are set on the popup's own content view, so they apply while this view is
        // shown.
        contentView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // 隐藏状态栏（顶部）
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                // 隐藏导航栏（底部导航条）
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)


        // 设置弹窗不会自动避开屏幕边缘（如状态栏、导航栏），实现真正的全屏效果
        isClippingEnabled = false;

        // 获取焦点，点击外部区域不关闭弹窗
        isFocusable = true
        // With a MATCH_PARENT window there is hardly any outside area, and outside touches are
        // ignored anyway. The close icon calls dismiss explicitly.
        isOutsideTouchable = false
    }

    /**
     * Sets both icons on every call, not only the tapped one, so this single helper covers the
     * initial sync and both toggles.
     */
    private fun updateSwitchImages() {
        if (VideoPlayerConfig.isLeftDataEnable){
            binding.leftIcon.setImageResource(R.drawable.switch_yd_left_on)
        }else{
            binding.leftIcon.setImageResource(R.drawable.switch_yd_left_off)
        }
        if (VideoPlayerConfig.isBottomDataEnable){
            binding.bottomIcon.setImageResource(R.drawable.switch_yd_bottom_on)
        }else{
            binding.bottomIcon.setImageResource(R.drawable.switch_yd_bottom_off)
        }
    }

}
