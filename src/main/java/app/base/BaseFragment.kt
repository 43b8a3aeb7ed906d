/*
 * Inflates a subclass-supplied view binding in onCreateView and returns its root, then in
 * onViewCreated calls onPreViewCreated, initView and initData in that order.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<T : ViewBinding> : Fragment() {
    lateinit var binding: T
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T
    abstract fun initView(view: View)
    abstract fun initData()

    /**
     * Lets callers check the lateinit binding before reading it; reading it before onCreateView
     * has run throws.
     */
    val isBindingInitialized: Boolean
        get() = ::binding.isInitialized

    open fun onPreViewCreated() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPreViewCreated()
        initView(view)
        initData()
    }
}
