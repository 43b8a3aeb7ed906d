/*
 * Plays video inside a start/end range on top of VideoPlayerView and reports through rangeEndCall
 * once the playback time reaches the range end.
 */
package com.zalvelin.videoplayer.player

import android.content.Context
import android.util.AttributeSet
import app.prefs.Logger
import org.videolan.libvlc.MediaPlayer

/**
 * 验证playerView 的范围播放的视频
 * @param context Context
 * @param attrs AttributeSet?
 */
class RangeVideoPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : VideoPlayerView(context, attrs) {

    // 播放范围（开始时间, 结束时间）
    private var range: Pair<Long, Long>? = null
    /**
     * super runs first, so currentDuration already holds this event's time when the range check
     * below reads it.
     */
    override fun onPlayerEvent(event: MediaPlayer.Event) {
        super.onPlayerEvent(event)
        when (event.type) {

            MediaPlayer.Event.LengthChanged -> {
                totalDuration = event.lengthChanged
                onVideoLoaded?.invoke()
            }


            MediaPlayer.Event.TimeChanged -> {
                Logger.log("TimeChanged: ${event.timeChanged} $range")
                // The callback fires on every TimeChanged at or past the end, not only the first;
                // with no range set nothing fires.
                if (range != null && currentDuration >= range!!.second) {
                    rangeEndCall?.onRangeEnd()
                }
            }
        }

    }

    fun getRangeStart(): Long {
        return range?.first ?: 0
    }

    fun setRange(startTime: Long, endTime: Long) {
        range = startTime to endTime
    }
}
