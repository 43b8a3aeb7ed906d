/*
 * Wraps a knowledge-point row or a word row behind one type exposing subIndex and a title, so one
 * list can mix both; each subclass reads these values from its wrapped row.
 */
package app.video

import com.zalvelin.database.tables.VideoKnowledgePointsTable
import com.zalvelin.database.tables.CalvoRixTable

sealed class ListItem {
    abstract val subIndex: Int
    open val title: String = ""

    data class KnowledgePointItem(val item: VideoKnowledgePointsTable) : ListItem() {
        override val subIndex: Int get() = item.subIndex
        override val title: String get() = item.point
    }

    data class WordItem(val item: CalvoRixTable) : ListItem() {
        override val subIndex: Int get() = item.subIndex
        override val title: String get() = item.word
    }
}
