package events

import com.zalvelin.database.tables.CalvoRixTable
import com.zalvelin.database.tables.VideoKnowledgePointsTable

/**
 * The word and point windows post this when a saved word or point is tapped again to take it out
 * of the word book; the screen that saved it deletes the row and answers with a DEL event.
 */
data class WordRecordEvent(val action: Action) {
    sealed class Action {
        data class WordRecord(val table: CalvoRixTable) : Action()
        data class Delete(val point: VideoKnowledgePointsTable) : Action()
    }
}
