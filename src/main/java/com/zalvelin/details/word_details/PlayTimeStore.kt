/*
 * Stores a playback time offset for each video and subtitle pair in its own MMKV instance, so a
 * saved offset can be read back later.
 */
package com.zalvelin.details.word_details

import com.tencent.mmkv.MMKV
import com.zalvelin.details.PlayerItem
import com.zalvelin.utilsmodule.mmkv.MMKVOwner
import subtitle.Subtitle

object PlayTimeStore : MMKVOwner {
    override val kv: MMKV
        get() = MMKV.mmkvWithID("word_details_player_time_offset")

    fun getTimeOffset(playerItem: PlayerItem, subtitle: Subtitle): Long {
        // For videoID "v1" and subtitle index 2 the key is "v1_2". A key that was never saved
        // reads as 0.
        val key = "${playerItem.videoID}_${subtitle.index}"
        return kv.getLong(key, 0)
    }

    fun saveTimeOffset(
        playerItem: PlayerItem,
        subtitle: Subtitle,
        currentOffset: Long
    ) {
        val key = "${playerItem.videoID}_${subtitle.index}"
        kv.putLong(key, currentOffset)
    }
}
