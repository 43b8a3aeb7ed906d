package com.zalvelin.details.event

import com.zalvelin.database.tables.VideoKnowledgePointsTable

/** A saved knowledge point of a video was added, updated or deleted; the point window follows it. */
data class PointsDBEvent(val status: Status, val table: VideoKnowledgePointsTable) {
    enum class Status { ADD, UPDATE, DEL }
}
