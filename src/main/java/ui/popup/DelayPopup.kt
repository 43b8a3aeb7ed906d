/*
 * Lets the user step a subtitle timing offset in 200 ms increments. currentOffsetMs is the popup's
 * working copy, seeded from the constructor. Each button click changes it, reports the new value
 * to onDelayChanged, then redraws the label. A debug label shows the duration in seconds after
 * five taps.
 */
package ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BasePopupWindow
import app.details.binding.SetSubTitleTimeWindowBinding
import timeutil.DensityUtil

class DelayPopup(
    context: Context,
    private var currentOffsetMs: Int,
    private val durationMs: Int,
    private val onDelayChanged: (Int) -> Unit
) : BasePopupWindow<SetSubTitleTimeWindowBinding>(context) {


    override fun initViews() {
        isOutsideTouchable = true
        isFocusable = true
        binding.ivAdd.setOnClickListener {
            // There is no bound, so repeated taps keep moving the offset in either direction.
            currentOffsetMs += 200
            onDelayChanged(currentOffsetMs)
            updateOffsetText()
        }
        binding.ivSubtract.setOnClickListener {
            currentOffsetMs -= 200
            onDelayChanged(currentOffsetMs)
            updateOffsetText()
        }
        // The counter lives in this closure, so it resets only when initViews runs again. From the
        // fifth tap on, every tap rewrites the label.
        var debugClickCount = 0
        binding.tvSubtitleNetOffsetDebug.setOnClickListener {
            debugClickCount ++
            if(debugClickCount>=5){
                // For example, a durationMs of 93500 shows as 93.50 with the seconds suffix.
                val duration = String.format("%.2f秒", durationMs / 1000f)
                binding.tvSubtitleNetOffsetDebug.text = duration
                binding.tvSubtitleNetOffsetDebug.alpha =1f
            }
        }
        updateOffsetText()
    }

    override fun initData() {
    }

    override fun inflateBinding(inflater: LayoutInflater): SetSubTitleTimeWindowBinding {
        return SetSubTitleTimeWindowBinding.inflate(inflater)
    }

    override fun getPopupWidth() = DensityUtil.dpToPx(300) // 宽度：dp

    override fun getPopupHeight() = ViewGroup.LayoutParams.WRAP_CONTENT // 高度：包裹内容

    /**
     * Zero shows the default label, negative offsets use the later wording and positive ones the
     * earlier wording. The value is in seconds to one decimal, so -1400 becomes 1.4 with the later
     * prefix.
     */
    private fun updateOffsetText() {
        val text = when {
            currentOffsetMs == 0 -> "默认"
            currentOffsetMs < 0 -> String.format("延后%.1f秒", -(currentOffsetMs / 1000f))
            else -> String.format("提前%.1f秒", (currentOffsetMs / 1000f))
        }
        binding.tvTime.text = text
    }
}
