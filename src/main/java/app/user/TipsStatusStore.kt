/*
 * Records whether the add-to-word-books tip has been shown, in a separate MMKV instance opened by
 * ID on each access; reads return false until the flag is set.
 */
package app.user

import com.tencent.mmkv.MMKV
import com.zalvelin.utilsmodule.mmkv.MMKVOwner

/**
 * 提示状态存储类，使用 MMKV 存储各种提示状态
 */
object TipsStatusStore : MMKVOwner {

    /**
     * 是否已显示加入单词书提示
     */
    fun isAddedToWordBooksShown(): Boolean {
        return kv.decodeBool("isAddedToWordBooksShowed", false)
    }

    fun setAddedToWordBooksShown(shown: Boolean) {
        kv.encode("isAddedToWordBooksShowed", shown)
    }

    /**
     * 使用独立的 MMKV 实例存储提示状态
     */
    override val kv: MMKV
        get() = MMKV.mmkvWithID("tips_status")
}
