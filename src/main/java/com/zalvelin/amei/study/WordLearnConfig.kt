/*
 * Holds no state of its own: every property reads or writes PreferenceStore under its own key on
 * each access, so a change is seen by the next read anywhere.
 */
package com.zalvelin.amei.study

import app.prefs.PreferenceStore

/**
 * The word-study settings that WordLearnSettingActivity writes: what a study page shows, which clips
 * play after the word's audio, and the page video's volume (0..100). Callers read it as
 * `WordLearnConfig.instance.x`, `WordLearnConfig.isX` and `WordLearnConfig.isX()`.
 */
object WordLearnConfig {
    /**
     * Returns the object itself, so instance.x and x reach the same store.
     */
    val instance: WordLearnConfig get() = this

    /**
     * The three display switches default to shown; the audio switches default to on only for the
     * sentence clip.
     */
    var isWordZhVisible: Boolean
        get() = PreferenceStore.getBoolean("word_learn_word_zh_visible", true)
        set(value) = PreferenceStore.putBoolean("word_learn_word_zh_visible", value)
    var isSentenceVisible: Boolean
        get() = PreferenceStore.getBoolean("word_learn_sentence_visible", true)
        set(value) = PreferenceStore.putBoolean("word_learn_sentence_visible", value)
    var isSentenceZhVisible: Boolean
        get() = PreferenceStore.getBoolean("word_learn_sentence_zh_visible", true)
        set(value) = PreferenceStore.putBoolean("word_learn_sentence_zh_visible", value)

    var isWordZhAudioEnable: Boolean
        /**
         * The JVM name of this getter would clash with the function isWordZhAudioEnable() below,
         * so it is renamed; the other two audio getters likewise.
         */
        @JvmName("wordZhAudioEnable") get() = PreferenceStore.getBoolean("word_learn_word_zh_audio", false)
        set(value) = PreferenceStore.putBoolean("word_learn_word_zh_audio", value)
    var isSentenceAudioEnable: Boolean
        @JvmName("sentenceAudioEnable") get() = PreferenceStore.getBoolean("word_learn_sentence_audio", true)
        set(value) = PreferenceStore.putBoolean("word_learn_sentence_audio", value)
    var isSentenceZhAudioEnable: Boolean
        @JvmName("sentenceZhAudioEnable") get() = PreferenceStore.getBoolean("word_learn_sentence_zh_audio", false)
        set(value) = PreferenceStore.putBoolean("word_learn_sentence_zh_audio", value)

    fun isWordZhAudioEnable(): Boolean = isWordZhAudioEnable
    fun isSentenceAudioEnable(): Boolean = isSentenceAudioEnable
    fun isSentenceZhAudioEnable(): Boolean = isSentenceZhAudioEnable

    /**
     * The setter clamps before storing: 150 is saved as 100, -5 as 0; an unset key reads as 100.
     */
    var videoVolume: Int
        get() = PreferenceStore.getInt("word_learn_video_volume", 100)
        set(value) = PreferenceStore.putInt("word_learn_video_volume", value.coerceIn(0, 100))
}
