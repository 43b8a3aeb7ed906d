/*
 * Single-permission counterpart of MultiPermissionLauncher. It shows an explanation banner at the
 * top of the activity content when the permission is missing, then delegates to the wrapped
 * launcher. The companion `showTip` builds that banner and is also used by the multi-permission
 * wrapper.
 */
package app.permission

import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zalvelin.common.R
import androidx.core.app.ActivityOptionsCompat

/** 权限申请 单个权限申请 */
class PermissionLauncher(
    private val activity: AppCompatActivity,
    private val launcher: ActivityResultLauncher<String>,
) : ActivityResultLauncher<String>() {
    companion object {
        // 在屏幕顶部弹出提示
        fun showTip(activity: AppCompatActivity, message: String) {
            // 1，获取顶部ViewGroup
            val decorView = activity.window.decorView as ViewGroup
            // 2，找到真正放着内容的Layout
            val contentLayout = decorView.findViewById<ViewGroup>(android.R.id.content)
            // 3，是否有旧的提示View存在，有就移除
            val oldView = activity.findViewById<ViewGroup>(R.id.common_top_permission_container)
            // Removing any earlier banner first means repeated requests replace the banner instead
            // of stacking copies with the same id.
            oldView?.parent?.let { (it as? ViewGroup)?.removeView(oldView) }
            // 5，加载布局时，给LayoutParams赋值才会作用于这个View.尽量指定id
            val topView = activity.getLayoutInflater()
                .inflate(R.layout.common_top_permission_container, contentLayout, false)
            //生成唯一Id,用于检测隐藏
            topView.id = R.id.common_top_permission_container
            // Added as the last child of the content layout, so it draws over the activity's own
            // views.
            contentLayout.addView(topView)
            // The text view is looked up inside the new banner, not the whole window.
            topView.findViewById<TextView>(R.id.common_permission_container_text).text = message
        }
    }

    override val contract get() = launcher.contract

    override fun unregister() {
        launcher.unregister()
    }

    override fun launch(
        input: String,
        options: ActivityOptionsCompat?
    ) {
        requestPermission(input, options)
    }

    /** 提示文案 */
    fun messageFor(permission: String): String =
        PermissionMessages.messageFor(permission)

    /** 权限请求方法 */
    private fun requestPermission(permission: String, options: ActivityOptionsCompat?) {
        // The banner needs both a missing permission and a non-empty message. The launch below
        // happens regardless, so an already granted permission still goes through the launcher and
        // its callback.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            val message = messageFor(permission)
            if (message.isNotEmpty()) showTip(activity, message)
        }
        launcher.launch(permission, options)
    }

    /** 移除顶部提示View */
    fun removeTipView() {
        activity.findViewById<View>(R.id.common_top_permission_container)?.let { v ->
            (v.parent as? ViewGroup)?.removeView(v)
        }
    }
}
