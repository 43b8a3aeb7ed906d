/*
 * Tracks whether a fragment is visible to the user from onResume and onPause. It calls onVisible,
 * flagging the first time for each view, or onInvisible only on real changes, and passes each
 * change to child lazy fragments that are not hidden and are resumed.
 */
package app.base

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class BaseLazyFragment<T : ViewBinding> : BaseFragment<T>() {
    protected var visible = false
    protected var firstVisible = true
    protected var lazyEnabled = true

    override fun initView(view: View) {
    }

    override fun initData() {
    }

    /**
     * 是否对用户可见
     *
     * @return 是/否
     */
    val isVisibleToUser: Boolean
        get() = visible
    /**
     * A child of a lazy fragment follows that parent's visibility; any other fragment uses
     * lazyEnabled, so setting it false keeps a top-level fragment from ever becoming visible.
     */
    val isParentVisible: Boolean
        get() {
            val parent = parentFragment
            return if (parent is BaseLazyFragment<*>) {
                parent.isVisibleToUser
            } else {
                lazyEnabled
            }
        }

    fun dispatchVisibilityToChildren(isVisible: Boolean) {
        val childFragments = childFragmentManager.fragments
        for (child in childFragments) {
            if (child is BaseLazyFragment<*> && !child.isHidden && child.isResumed) {
                child.setUserVisible(isVisible)
            }
        }
    }

    open fun setUserVisible(isVisible: Boolean) {
        // Example: a resume calls onVisible(true), a pause calls onInvisible, and the next resume
        // calls onVisible(false). A repeated state, or a request to become visible while the
        // parent is not visible, returns here.
        if (isVisible && !isParentVisible || isVisible == visible) return
        visible = isVisible
        if (isVisible) {
            onVisible(firstVisible)
            if (firstVisible) {
                firstVisible = false
            }
        } else {
            onInvisible()
        }
        dispatchVisibilityToChildren(isVisible)
    }

    /**
     * 可见时被调用
     *
     * @param isFirstVisible 是否初次可见
     */
    open fun onVisible(isFirstVisible: Boolean) {
        // 模板方法
    }

    /**
     * 不可见时被调用
     */
    open fun onInvisible() {
        // 模板方法
    }

    override fun onDestroyView() {
        super.onDestroyView()
        firstVisible = true
    }

    override fun onPause() {
        super.onPause()
        setUserVisible(false)
    }

    override fun onResume() {
        super.onResume()
        setUserVisible(true)
    }
}
