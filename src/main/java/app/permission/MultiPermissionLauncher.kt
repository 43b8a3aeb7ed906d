/*
 * Wraps an existing multi-permission launcher. Each launch first shows one combined explanation
 * banner at the top of the activity, then delegates the request. `contract` and `unregister` pass
 * straight through, and `removeTipView` takes the banner down.
 */
package app.permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zalvelin.common.R
import androidx.core.app.ActivityOptionsCompat
import android.view.View
import android.view.ViewGroup

/** 多个权限请求 集合 */
class MultiPermissionLauncher(
    private val activity: AppCompatActivity,
    private val launcher: ActivityResultLauncher<Array<String>>,
) : ActivityResultLauncher<Array<String>>() {

    override val contract get() = launcher.contract

    override fun unregister() {
        launcher.unregister()
    }

    override fun launch(
        input: Array<String>,
        options: ActivityOptionsCompat?
    ) {
        requestPermissions(input, options)
    }

    /** 权限文字拼接 */
    fun messagesFor(permissions: Array<String>): String = permissions
        .map { PermissionMessages.messageFor(it) }
        .takeIf { it.isNotEmpty() }
        ?.distinct()
        ?.joinToString(separator = "\n")
        .orEmpty()

    /** 权限请求  可以拓展多个同时， 只展示一个文案提示 */
    private fun requestPermissions(permissions: Array<String>, options: ActivityOptionsCompat?) {
        // The banner is skipped only when exactly one permission is requested and it is already
        // granted. With two or more permissions it shows even if all are granted.
        if (
            permissions.size != 1 ||
            ContextCompat.checkSelfPermission(activity, permissions.first()) != PackageManager.PERMISSION_GRANTED
        ) {
            val message = messagesFor(permissions)
            if (message.isNotEmpty()) PermissionLauncher.showTip(activity, message)
        }
        // The request is launched in every case, after any banner.
        launcher.launch(permissions, options)
    }

    /** 移除顶部提示View */
    fun removeTipView() {
        // Removes whatever view carries the shared banner id, so it also clears a banner placed by
        // PermissionLauncher.
        activity.findViewById<View>(R.id.common_top_permission_container)?.let { v ->
            (v.parent as? ViewGroup)?.removeView(v)
        }
    }
}
