package timeutil

import android.content.res.Resources
import kotlin.math.roundToInt

/** dp → px with the display's density, rounded to whole pixels where an Int is returned. */
object DensityUtil {
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(dp: Number): Int = dpFloat(dp.toFloat()).roundToInt()

    @JvmStatic
    fun dp2px(dp: Number): Int = dp(dp)

    @JvmStatic
    fun dpToPx(dp: Number): Int = dp(dp)

    @JvmStatic
    fun dpFloat(dp: Float): Float = dp * density

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dpFloat(dp)

    @JvmStatic
    fun dpF2(dp: Float): Float = dpFloat(dp)
}

/** 24.dp: the same conversion as DensityUtil.dp. */
val Number.dp: Int get() = DensityUtil.dp(this)
