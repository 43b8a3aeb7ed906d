package com.zalvelin.videoplayer.player

/**
 * What a player kernel reports to its host. Every method has an empty body, so a host overrides
 * only the events it needs.
 */
interface PlayerEvent {
    fun onBuffering() {}
    fun onPlayStateChange(isPlaying: Boolean) {}
    fun onSeekable() {}
    fun onLoaded() {}
    fun onStop() {}
    fun onPlayEnd() {}
    fun onTimeChanged(current: Long) {}
    fun onFirstFrameRendered() {}
    fun onError() {}
}
