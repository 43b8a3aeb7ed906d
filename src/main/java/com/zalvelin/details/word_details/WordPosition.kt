/*
 * Carries a word with its offset and subtitle index, and toString prints all three.
 */
package com.zalvelin.details.word_details

data class WordPosition(val word: String, val wordOffset: Int, val subIndex: Int){
    override fun toString(): String {
        return "UpdateWordSentenceUIStatus(word=$word, wordOffset=$wordOffset, subIndex=$subIndex)"
    }
}
