/*
 * Offers five fixed playback speeds from 0.6 to 1.0. A tap stores the chosen ratio, passes it to
 * the callback and recolours all items. The highlight is worked out from each item's own text
 * parsed as a float. So every label must be a plain number that parses to the same float its click
 * handler assigns, or no item will match.
 */
package ui.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BasePopupWindow
import app.details.binding.VideoSpeedWindowBinding
import timeutil.DensityUtil

class SpeedPopup(context: Context, private var currentRatio: Float, private val callback: (Float) -> Unit) : BasePopupWindow<VideoSpeedWindowBinding>(context) {


    override fun initViews() {

        isOutsideTouchable = true
        isFocusable = true

        // Runs before any tap, so the ratio given at construction is highlighted on open. A ratio
        // that is not one of the five leaves every item white.
        highlightSelected()

        binding.firstItem.setOnClickListener {
            currentRatio = 0.6f
            callback(currentRatio)
            highlightSelected()
        }
        binding.secondItem.setOnClickListener {
            currentRatio = 0.7f
            callback(currentRatio)
            highlightSelected()
        }
        binding.thirdItem.setOnClickListener {
            currentRatio = 0.8f
            callback(currentRatio)
            highlightSelected()
        }
        binding.fourthItem.setOnClickListener {
            currentRatio = 0.9f
            callback(currentRatio)
            highlightSelected()
        }
        binding.fifthItem.setOnClickListener {
            currentRatio = 1f
            callback(currentRatio)
            highlightSelected()
        }
    }

    override fun initData() {
    }

    override fun inflateBinding(inflater: LayoutInflater): VideoSpeedWindowBinding {
        return VideoSpeedWindowBinding.inflate(inflater)
    }

    override fun getPopupWidth() = DensityUtil.dpToPx(249) // 宽度：dp

    override fun getPopupHeight() = ViewGroup.LayoutParams.WRAP_CONTENT // 高度：包裹内容

    private fun highlightSelected() {
        val items = listOf(
            binding.firstItem,
            binding.secondItem,
            binding.thirdItem,
            binding.fourthItem,
            binding.fifthItem
        )
        for (item in items) {
            // toFloat throws NumberFormatException if a label has anything beyond a number, such
            // as a trailing unit.
            val speedText = item.text.toString().toFloat()
            // Exact equality works when both sides come from the same decimal. For example, the
            // text "0.7" and the literal 0.7f parse to identical float bits.
            if (speedText == currentRatio) {
                item.setTextColor(Color.parseColor("#00FFEA"))
            } else {
                item.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }
}
