/*
 * Seven constants for screen mode, screen lock and whether the play, resolution, rate or subtitle
 * lists show.
 */
package com.baidu.netdisk.media.model

enum class PlayerOption {
    NOT_FULL_SCREEN,
    FULL_SCREEN,
    SCREEN_LOCK,
    IS_SHOW_PLAY_LIST,
    IS_SHOW_RESOLUTION_LIST,
    IS_SHOW_RATE,
    IS_SHOW_SUBTITLE_LIST
}
