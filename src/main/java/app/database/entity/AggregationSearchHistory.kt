/*
 * Room entity holding one saved search key with its time in epoch milliseconds, taken at
 * construction; id 0 lets Room assign the key.
 */
package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "AggregationSearchHistory")
data class AggregationSearchHistory (
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo("key")
    val key: String,
    @ColumnInfo("time")
    val time: Long = System.currentTimeMillis()
)
