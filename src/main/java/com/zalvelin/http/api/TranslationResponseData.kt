/*
 * Wraps translated output text, and trimText removes leading and trailing whitespace.
 */
package com.zalvelin.http.api

import java.io.Serializable

data class TranslationResponseData(val output: String) : Serializable {

    fun trimText(): String {
        return output.trim()
    }

}
