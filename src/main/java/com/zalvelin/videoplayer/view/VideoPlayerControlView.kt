package com.zalvelin.videoplayer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The control bar's place in the player layouts; no code reaches into it. */
class VideoPlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
