/*
 * Holds one page of learned words, each a word with a type string, plus a has_more flag.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LearnedWordsData(
    val words: List<LearnedWord>,
    @SerializedName("has_more") val hasMore: Boolean
) {

    @Keep
    data class LearnedWord(
        val word: String,
        val type: String
    )
}
