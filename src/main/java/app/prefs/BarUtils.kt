/*
 * Reports screen and system bar sizes in pixels: screen size comes from the default display's real
 * size, and bar heights come from platform dimen resources, with the navigation bar height gated
 * by a bool resource plus a system property override.
 */
package app.prefs

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import app.base2.AppContext

object BarUtils {
    val instance: BarUtils get() = this
    /**
     * The JVM name is changed because this property's default getter would be getScreenWidth,
     * clashing with the function below.
     */
    val screenWidth: Int @JvmName("screenWidthValue") get() = getScreenWidth()

    /**
     * 获取状态栏高度。
     */
    fun getStatusBarHeight(context: Context): Int {
        return context.resources.getDimensionPixelSize(
            context.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
        )
    }

    /**
     * 获取屏幕宽度。
     */
    fun getScreenWidth(): Int {
        // Returns -1 when the window service is unavailable.
        val wm = AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            ?: return -1
        val point = Point()
        wm.defaultDisplay.getRealSize(point) // 获得完整的屏幕信息（包括状态栏和虚拟按钮）
        return point.x
    }

    /**
     * 获取屏幕高度。
     */
    fun getScreenHeight(): Int {
        val wm = AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            ?: return -1
        val point = Point()
        wm.defaultDisplay.getRealSize(point) // 获得完整的屏幕信息（包括状态栏和虚拟按钮）
        return point.y
    }

    fun hasNavigationBar(context: Context): Boolean {
        return checkNavigationBarShow(context)
    }

    fun checkNavigationBarShow(context: Context): Boolean {
        val res = context.resources
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        // A missing resource gives id 0, which is treated as no navigation bar.
        var hasNavigationBar = if (id > 0) {
            res.getBoolean(id)
        } else {
            false
        }
        try {
            // qemu.hw.mainkeys 可覆盖系统资源中的导航栏配置
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            // SystemProperties is hidden, so its static get is called by reflection, and any
            // failure keeps the resource answer.
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            // "1" means hardware keys and so no bar, "0" forces a bar, and any other value keeps
            // the resource answer.
            if ("1" == navBarOverride) {
                hasNavigationBar = false
            } else if ("0" == navBarOverride) {
                hasNavigationBar = true
            }
        } catch (e: Exception) {
        }
        return hasNavigationBar
    }

    fun getNavigationBarHeight(context: Context): Int {
        // Returns 0 whenever the check reports no bar.
        if (!hasNavigationBar(context)){
            return 0
        }

        return context.resources.getDimensionPixelSize(
            context.resources.getIdentifier(
                "navigation_bar_height", "dimen", "android"
            )
        )
    }
}
