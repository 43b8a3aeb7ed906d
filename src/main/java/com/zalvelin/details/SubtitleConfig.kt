/*
 * Stores the subtitle background opacity in the MMKV instance looked up by id on each access,
 * defaulting to 0.4.
 */
package com.zalvelin.details

import com.tencent.mmkv.MMKV
import com.zalvelin.utilsmodule.mmkv.MMKVOwner

object SubtitleConfig : MMKVOwner {
    override val kv: MMKV
        get() = MMKV.mmkvWithID("subtitle_conf")

    fun getBgOpacity(): Float {
        return kv.getFloat("bg_opacity", 0.4f)
    }

    fun setBgOpacity(v: Float) {
        kv.putFloat("bg_opacity", v)
    }
}
