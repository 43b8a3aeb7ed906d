/*
 * Host callbacks a study fragment uses for looping, pausing, playing and removing words.
 */
package com.zalvelin.amei.study

import com.zalvelin.database.book.table.ReadableWordTable

interface StudyFragmentHost {
    /** 切换循环模式 */
    fun loopModeChange()

    /** 学习页播放暂停时回调 */
    fun onStudyPlaybackPaused()

    /** 播放指定单词 */
    fun play(bean: ReadableWordTable)

    /** 移除指定单词 */
    fun remove(word: String)
}
