/*
 * Builds a focusable popup whose size and content come from the subclass, calling its width,
 * height and binding hooks during construction.
 */
package app.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import app.ui.getLayoutInflater

abstract class BasePopupWindow<T : ViewBinding>(context: Context) : PopupWindow() {
    val binding: T

    init {
        // 设置弹出窗口的宽度和高度
        this.width = getPopupWidth()
        this.height = getPopupHeight()

        val layoutInflater = context.getLayoutInflater()
        binding = inflateBinding(layoutInflater)

        // 设置根视图
        contentView = binding.root
        this.isFocusable = true


        binding.root.post {
            initViews()
            initData()
        }
    }

    abstract fun getPopupWidth(): Int
    abstract fun getPopupHeight(): Int
    abstract fun initViews()
    abstract fun initData()
    abstract fun inflateBinding(inflater: LayoutInflater): T

}
