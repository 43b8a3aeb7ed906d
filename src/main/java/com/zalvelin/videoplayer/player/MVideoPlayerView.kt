/*
 * A FrameLayout whose only child is the playback kernel that createKernel picks from the layout's
 * attributes. Interface calls pass to that kernel by Kotlin delegation. load dispatches by the
 * kernel's concrete type, because loading is not part of IVideoPlayerView.
 */
package com.zalvelin.videoplayer.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalvelin.videoplayer.R
import com.zalvelin.videoplayer.player.exo.ExoVideoPlayer
import com.zalvelin.videoplayer.player.system.SystemVideoPlayerView
import com.zalvelin.videoplayer.player.vlc.VLCVideoPlayerView

/**
 * The player view that layouts place. It builds the kernel named by its playerKernel attribute
 * (ExoPlayer unless the layout says otherwise) and hands every IVideoPlayerView call to it.
 */
class MVideoPlayerView private constructor(
    context: Context,
    attrs: AttributeSet?,
    private val kernel: IVideoPlayerView,
) : FrameLayout(context, attrs), IVideoPlayerView by kernel {

    /**
     * JvmOverloads gives the (Context) and (Context, AttributeSet) constructors that code and
     * layout inflation call.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, createKernel(context, attrs))

    init {
        // The kernel is cast to View and fills the whole frame.
        addView(kernel as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun load(url: String, autoPlay: Boolean) {
        // The system kernel's loading method is named openVideo; the other two use loadVideo.
        when (kernel) {
            is ExoVideoPlayer -> kernel.loadVideo(url, autoPlay)
            is VLCVideoPlayerView -> kernel.loadVideo(url, autoPlay)
            is SystemVideoPlayerView -> kernel.openVideo(url, autoPlay)
        }
    }

    companion object {
        const val KERNEL_EXO = 0
        const val KERNEL_VLC = 1
        const val KERNEL_SYSTEM = 2

        private fun createKernel(context: Context, attrs: AttributeSet?): IVideoPlayerView {
            val array = context.obtainStyledAttributes(attrs, R.styleable.MVideoPlayerView)
            // A missing attribute or null attrs gives KERNEL_EXO, and an unknown value also falls
            // to ExoPlayer below.
            val kernel = array.getInt(R.styleable.MVideoPlayerView_playerKernel, KERNEL_EXO)
            // The typed array is recycled as soon as the one value has been read.
            array.recycle()
            return when (kernel) {
                KERNEL_VLC -> VLCVideoPlayerView(context)
                KERNEL_SYSTEM -> SystemVideoPlayerView(context)
                else -> ExoVideoPlayer(context)
            }
        }
    }
}
