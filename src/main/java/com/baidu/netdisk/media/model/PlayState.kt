/*
 * Enumerates three playback states, PLAY, PAUSE and STOP, with no extra data.
 */
package com.baidu.netdisk.media.model

enum class PlayState {
    PLAY,
    PAUSE,
    STOP
}
