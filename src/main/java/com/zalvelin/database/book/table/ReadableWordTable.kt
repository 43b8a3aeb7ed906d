package com.zalvelin.database.book.table

import app.util3.encode
import com.zalvelin.database.study.tables.LearnedWord
import java.io.Serializable

/**
 * One word (or phrase) of a word book as the study screens read it, with whether the user has
 * learned it. stage and categories are empty for phrases and exam words.
 */
data class ReadableWordTable(
    val word: String,
    val translation: String,
    val stage: String,
    val categories: String,
    val exampleSentence: String,
    val exampleTranslation: String,
    val isLearned: Boolean,
    val resType: ResType,
) : Serializable {

    /**
     * A second sense of a word is stored as "run_2"; it is shown as "run".
     */
    val displayWord: String get() = word.replace(Regex("""_\d+$"""), "")

    /**
     * The learned-words row for this word, stamped now, under its book's type key.
     */
    fun toDBBean() = LearnedWord(
        word = word,
        translation = translation,
        stage = stage,
        categories = categories,
        exampleSentence = exampleSentence,
        exampleTranslation = exampleTranslation,
        studyTime = System.currentTimeMillis(),
        type = resType.learnedTableKey,
    )

    fun wordAudioUrl() = dictVoiceUrl(displayWord)
    fun wordZhAudioUrl() = ttsUrl(translation)
    fun sentenceAudioUrl() = dictVoiceUrl(exampleSentence)
    fun sentenceZhAudioUrl() = ttsUrl(exampleTranslation)
    fun wordVideoUrl() = "https://api2.app-host.example/client/video?content=${displayWord.encode()}&type=word"
    fun wordVideoCoverUrl() = "https://api2.app-host.example/client/video_cover?content=${displayWord.encode()}&type=word"

    private fun dictVoiceUrl(text: String) = "https://dict.youdao.com/dictvoice?audio=${text.encode()}&type=2"
    private fun ttsUrl(text: String) = "https://api2.speech.example/client/tts?content=${text.encode()}"

    /**
     * Which book a word comes from. learnedTableKey is the type stored with learned words (and in
     * ebooks.db's exam_type); examType is empty outside the exam books; label is the exam card's
     * name on the exam selection page.
     */
    enum class ResType(val learnedTableKey: String, val label: String = "") {
        DEFAULT("default"),
        PHRASE("phrase"),
        EXAM_XIAO_XUE("exam_xiao_xue", "小学"),
        EXAM_CHU_ZHONG("exam_chu_zhong", "初中"),
        EXAM_GAO_ZHONG("exam_gao_zhong", "高中"),
        EXAM_SI_JI("exam_si_ji", "四级"),
        EXAM_LIU_JI("exam_liu_ji", "六级&考研"),
        EXAM_TUO_FU("exam_tuo_fu", "托福"),
        EXAM_YA_SI("exam_ya_si", "雅思");

        val examType: String get() = if (label.isEmpty()) "" else learnedTableKey

        companion object {
            /** An unknown stored type reads as the basic book. */
            fun parse(type: String): ResType = entries.firstOrNull { it.learnedTableKey == type } ?: DEFAULT

            /** An unknown label has no exam book: its examType is empty. */
            fun fromName(label: String): ResType = entries.firstOrNull { it.label.isNotEmpty() && it.label == label } ?: DEFAULT
        }
    }
}
