/*
 * Shows a seek bar for subtitle background opacity. The bar starts at SubtitleConfig's stored
 * opacity scaled to 0–100, and each new position goes to the constructor callback as a 0–1 alpha.
 * This class never writes SubtitleConfig itself, so saving is up to the callback.
 */
package ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import app.base.BasePopupWindow
import app.details.binding.SetSubTitleAlphaWindowBinding
import com.zalvelin.details.SubtitleConfig
import timeutil.DensityUtil

class BrightnessPopup(context: Context, callback: (Float) -> Unit) : BasePopupWindow<SetSubTitleAlphaWindowBinding>(context) {

    private val callback = callback

    override fun initViews() {
        isOutsideTouchable = true
        isFocusable = true

        // 进度条滑块调节字幕背景透明度
        binding.seekBar.progress = (SubtitleConfig.getBgOpacity() * 100).toInt()
        // The listener is attached after the initial progress is set, so opening the popup does
        // not fire the callback.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is read as a percentage, so 45 becomes 0.45f. fromUser is not checked,
                // so programmatic changes also reach the callback.
                val alpha = progress / 100f
                callback(alpha)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    override fun initData() {
    }

    override fun inflateBinding(inflater: LayoutInflater): SetSubTitleAlphaWindowBinding {
        return SetSubTitleAlphaWindowBinding.inflate(inflater)
    }

    override fun getPopupWidth() = DensityUtil.dpToPx(300) // 宽度：dp

    override fun getPopupHeight() = ViewGroup.LayoutParams.WRAP_CONTENT // 高度：包裹内容

}
