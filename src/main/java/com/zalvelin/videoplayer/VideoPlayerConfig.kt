/*
 * Keeps video player settings: two flags live only in memory, while four boolean preferences are
 * read and written straight through an MMKV store with its own ID, each with its own default.
 */
package com.zalvelin.videoplayer

import com.tencent.mmkv.MMKV
import com.zalvelin.utilsmodule.mmkv.MMKVOwner

object VideoPlayerConfig : MMKVOwner {
    var isInitialized = false
    var isEnabled = true
    /**
     * The getter looks the store up by ID on every access instead of caching it.
     */
    override val kv: MMKV get() = MMKV.mmkvWithID("video_player_conf")
    /**
     * 仅听音频
     */
    var isAudioMode: Boolean
        get() = kv.decodeBool("audio_mode", false)
        set(value) {
            kv.encode("audio_mode", value)
        }

    var isBottomDataEnable: Boolean
        get() = kv.decodeBool("is_bottom_data_enable", true)
        set(value) {
            kv.encode("is_bottom_data_enable", value)
        }

    var isLeftDataEnable: Boolean
        get() = kv.decodeBool("is_left_data_enable", true)
        set(value) {
            kv.encode("is_left_data_enable", value)
        }

    var isShowTimeMode: Boolean
        get() = kv.decodeBool("show_time_mode", true)
        set(value) {
            kv.encode("show_time_mode", value)
        }
}
