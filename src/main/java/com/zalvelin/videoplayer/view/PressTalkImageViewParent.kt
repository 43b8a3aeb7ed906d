/*
 * A plain FrameLayout; when it is a PressTalkImageView's parent, dragging moves this container
 * instead.
 */
package com.zalvelin.videoplayer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PressTalkImageViewParent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
