/*
 * Hosts a view binding in a bottom sheet dialog that opens fully expanded and, by default, springs
 * back to expanded whenever the user starts dragging it. The binding is inflated in onAttach so
 * that onCreateDialog can put its root in the dialog, take the sheet behavior from the root's
 * parent and size the root. Only then does it call setupViews, which can rely on mBehavior being
 * set.
 */
package app.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.prefs.BarUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvelin.common.R

/**
 * A proportion of 0 uses getDefaultHeight instead; at the default, a 2400-pixel screen height
 * gives 2400 × 0.8333333 ≈ 1999.99, truncated to 1999 pixels.
 */
abstract class BaseBottomSheetFragment<T : ViewBinding>(private val screenHeightProportion: Float = 0.8333333f) : BottomSheetDialogFragment() {
    lateinit var binding: T
    lateinit var mBehavior: BottomSheetBehavior<View>

    private val bottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Turning a drag into an expand request keeps the sheet from being pulled down;
                // subclasses that return true from shouldSkipCallback never register this
                // callback.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }

    open fun shouldSkipCallback(): Boolean = false
    open fun getDefaultHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    abstract fun inflateBinding(inflater: LayoutInflater): T
    abstract fun setupViews()

    /** Whether the sheet follows a drag; called from setupViews, once the behavior exists. */
    fun setDraggable(draggable: Boolean) {
        mBehavior.isDraggable = draggable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val inflater = LayoutInflater.from(context)
        binding = inflateBinding(inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the root from the dialog's container view when the fragment is destroyed.
        val parent = (binding.root.parent as ViewGroup)
        parent.removeView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.setContentView(binding.root)
        (binding.root.parent as View).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))

        mBehavior = BottomSheetBehavior.from(binding.root.parent as View)
        mBehavior.setSkipCollapsed(true)
        mBehavior.setHideable(true)

        if (screenHeightProportion == 0f) {
            binding.root.layoutParams.height = getDefaultHeight()
        } else {
            binding.root.layoutParams.height =
                (BarUtils.instance.getScreenHeight() * screenHeightProportion).toInt()
        }

        // The peek height is read after layout, once the root's measured height is known.
        binding.root.post {
            mBehavior.setPeekHeight(binding.root.height)
        }
        if (!shouldSkipCallback()) {
            mBehavior.addBottomSheetCallback(bottomSheetCallback)
        }
        setupViews()
        return bottomSheetDialog
    }
}
