/*
 * Holds one word's translations and US/UK phonetics; trsText joins translations, one per line.
 */
package com.zalvelin.details.repo

data class WordInfoData(
    val word: String,
    val trs: List<String>,
    val us: String,
    val uk: String
){
    val trsText: String
        get() {
            return trs.joinToString("\n")
        }
}
