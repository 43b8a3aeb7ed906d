/*
 * Contract for a video player view: query load, play, speed, time and size state, control seeking,
 * playback and release, and set scaling, events, speed and audio.
 */
package com.zalvelin.videoplayer.player

interface IVideoPlayerView {
    fun isLoaded(): Boolean
    fun isPlaying(): Boolean
    fun getSpeed(): Float
    fun getCurrentTime(): Long
    fun getVideoSize(): Pair<Int, Int>

    fun seek(ms: Long)
    fun play()
    fun pausePlay()
    fun release()

    fun setVideoScaleType(scaleType: VideoScaleType)
    fun setPlayerEventListener(event: PlayerEvent)
    fun setPlaySpeed(speed: Float)

    fun setMute(mute: Boolean)
    fun setVolume(volume: Int)
    fun getVolume(): Int
}
