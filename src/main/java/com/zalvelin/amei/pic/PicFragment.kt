/*
 * Abstract base fragment that inflates a layout holding a RecyclerView and an empty view. It lets
 * its host jump the list to the top and show or hide the empty state.
 */
package com.zalvelin.amei.pic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.binding.PicFragmentBinding

abstract class PicFragment : BaseFragment<PicFragmentBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PicFragmentBinding {
        return PicFragmentBinding.inflate(inflater, container, false)
    }

    fun scrollToTop(smooth: Boolean) {
        val recyclerView = binding.recyclerView
        if (smooth) {
            recyclerView.smoothScrollToPosition(0)
        } else {
            recyclerView.scrollToPosition(0)
        }
    }

    fun setEmptyVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
        binding.emptyView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
