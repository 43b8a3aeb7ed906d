package com.zalvelin.details.event

import com.zalvelin.database.tables.CalvoRixTable

/** A saved word of a video was added, updated or deleted; the word window follows it. */
data class WordDBEvent(val status: Status, val table: CalvoRixTable) {
    enum class Status { ADD, UPDATE, DEL }
}
