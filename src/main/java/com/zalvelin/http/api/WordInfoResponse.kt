package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 单词查询响应数据
 */
@Keep
data class WordInfoResponse(
    @SerializedName("content")
    val content: Content,
    @SerializedName("hit")
    val hit: Int,
    @SerializedName("word")
    val word: String
) {
    /**
     * 单词内容详情
     */
    @Keep
    data class Content(
        @SerializedName("comparative")
        val comparative: String,
        @SerializedName("definition")
        val definition: String,
        @SerializedName("past_participle")
        val pastParticiple: String,
        @SerializedName("past_tense")
        val pastTense: String,
        @SerializedName("phonetic_uk")
        val phoneticUk: String,
        @SerializedName("phonetic_us")
        val phoneticUs: String,
        @SerializedName("plural")
        val plural: String,
        @SerializedName("present_participle")
        val presentParticiple: String,
        @SerializedName("superlative")
        val superlative: String,
        @SerializedName("third_person")
        val thirdPerson: String
    )
}
