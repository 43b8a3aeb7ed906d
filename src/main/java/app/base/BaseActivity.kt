/*
 * Gives activities a common startup: the window draws edge to edge, a subclass-supplied view
 * binding becomes the content view, and its root is padded by the system bars. onCreate also
 * registers one multi-permission and one single-permission launcher. Each result first removes
 * that launcher's tip view, then goes to whichever callback was last stored. inflateBinding,
 * initViews and initData come from the subclass; the last two run in that order at the end of
 * onCreate, after the binding and both launchers exist.
 */
package app.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import app.permission.MultiPermissionLauncher
import app.permission.PermissionLauncher

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    /**
     * Status-bar style given to enableEdgeToEdge; defaultBarStyle plays the same part for the
     * navigation bar.
     */
    open val systemBarStyle: SystemBarStyle
        get() =
            SystemBarStyle.dark(Color.TRANSPARENT)

    open val defaultBarStyle: SystemBarStyle
        get() = SystemBarStyle.dark(Color.TRANSPARENT)
    lateinit var binding: T
    lateinit var registerPermissions: MultiPermissionLauncher
    lateinit var registerPermission: PermissionLauncher
    lateinit var registerPermissionsCallBack: (Map<String, Boolean>) -> Unit
    lateinit var registerPermissionCallBack: (Boolean) -> Unit
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cutout mode exists only from API 28; short-edge mode lets content extend into a display
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        enableEdgeToEdge(
            statusBarStyle = systemBarStyle,
            navigationBarStyle = defaultBarStyle
        )
        val layoutInflater = LayoutInflater.from(this)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        // The listener returns the insets unchanged, so views below the root still receive them
        // after the root is padded.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root
        ) { view, windows ->
            applyInsets(
                windows,
                view
            )
        }
        // Launchers are registered in onCreate because result registration must happen before the
        // activity is started; the isInitialized checks keep a result from touching a launcher or
        // callback that was never set.
        registerPermissions = MultiPermissionLauncher(
            this,
            registerForActivityResult(RequestMultiplePermissions()) { permissions ->
                if (::registerPermissions.isInitialized) {
                    registerPermissions.removeTipView()
                }
                if (::registerPermissionsCallBack.isInitialized) {
                    registerPermissionsCallBack.invoke(permissions)
                }
            }
        )

        registerPermission =
            PermissionLauncher(
                this,
                registerForActivityResult(RequestPermission()) { permissions ->
                    if (::registerPermission.isInitialized) {
                        registerPermission.removeTipView()
                    }
                    if (::registerPermissionCallBack.isInitialized) {
                        registerPermissionCallBack.invoke(permissions)
                    }
                }
            )
        initViews()
        initData()
    }

    abstract fun inflateBinding(inflater: LayoutInflater): T
    /**
     * Stores the callback for the next multi-permission result, replacing any earlier one, and
     * returns the launcher that starts the request; it returns null only if onCreate has not yet
     * built it.
     */
    fun requestPermissions(callback: (Map<String, Boolean>) -> Unit): ActivityResultLauncher<Array<String>>? {
        if (::registerPermissions.isInitialized) {
            registerPermissionsCallBack = callback
            return registerPermissions
        }
        return null
    }

    abstract fun initViews()
    abstract fun initData()
    open fun applyInsets(insets: WindowInsetsCompat, view: View): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets
    }
}
