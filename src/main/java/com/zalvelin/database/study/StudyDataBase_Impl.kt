/*
 * Implements StudyDataBase by creating, dropping, clearing and checking the three tables, and by
 * supplying the DAO implementations. Room drives it through the delegate returned by
 * createOpenDelegate. createAllTables builds a new file. onValidateSchema compares the live tables
 * with the expected TableInfo after creation or migration. onOpen starts invalidation tracking.
 * The table names appear in the tracker, createAllTables, dropAllTables and clearAllTables, so a
 * rename must change all four.
 */
package com.zalvelin.database.study

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import com.zalvelin.database.study.dao.AggregationSearchHistoryDao
import com.zalvelin.database.study.dao.AggregationSearchHistoryDao_Impl
import com.zalvelin.database.study.dao.StudyTableDao
import com.zalvelin.database.study.dao.StudyTableDao_Impl
import com.zalvelin.database.study.dao.WordLearningRecordDao
import com.zalvelin.database.study.dao.WordLearningRecordDao_Impl
import sqlite.execSql
import kotlin.reflect.KClass

class StudyDataBase_Impl : StudyDataBase() {
    /**
     * Each DAO is built on first request and then reused. Kotlin's default lazy is synchronized,
     * so concurrent first calls still share one DAO object.
     */
    private val studyTableDaoLazy = lazy { StudyTableDao_Impl(this) }
    private val wordLearningRecordDaoLazy = lazy { WordLearningRecordDao_Impl(this) }
    private val aggregationSearchHistoryDaoLazy = lazy { AggregationSearchHistoryDao_Impl(this) }

    /**
     * Returns an empty list, so only the manual migrations added in buildDatabase can move an
     * older file to version 5.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        ArrayList<Migration>()

    /**
     * These table names must match the tables created in createAllTables.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this, mutableMapOf<String, String>(), mutableMapOf<String, Set<String>>(), "LearnedWords", "WordLearningRecords", "AggregationSearchHistory"
    )

    /**
     * One delegate object holds table creation in createAllTables, table drops in dropAllTables and the schema check in onValidateSchema,
     * so the three must stay in step.
     */
    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(5, "68ccf072b025a8c537a99e4b0e17b078", "de47b7bcf678fd03a2676a3bb5b23d32") {
            override fun createAllTables(connection: SQLiteConnection) {
                // IF NOT EXISTS lets this run against a file that already has the table. Column
                // names, types and NOT NULL flags must mirror the TableInfo checks in onValidateSchema.
                connection.execSql("CREATE TABLE IF NOT EXISTS `LearnedWords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `translation` TEXT NOT NULL, `stage` TEXT NOT NULL, `categories` TEXT NOT NULL, `exampleSentence` TEXT NOT NULL, `exampleTranslation` TEXT NOT NULL, `studyTime` INTEGER NOT NULL, `type` TEXT NOT NULL)")
                // This must match the Index expected in onValidateSchema: same name, non-unique, word ascending.
                connection.execSql("CREATE INDEX IF NOT EXISTS `index_LearnedWords_word` ON `LearnedWords` (`word`)")
                // This table has no index, matching the empty index set expected for
                // WordLearningRecords in onValidateSchema.
                connection.execSql("CREATE TABLE IF NOT EXISTS `WordLearningRecords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `learnDate` TEXT NOT NULL, `studyTime` INTEGER NOT NULL, `count` INTEGER NOT NULL)")
                connection.execSql("CREATE TABLE IF NOT EXISTS `AggregationSearchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `time` INTEGER NOT NULL)")
                // This string must equal the first hash passed to RoomOpenDelegate above. Because
                // INSERT OR REPLACE targets the fixed id 42, reruns overwrite that one row rather
                // than adding another.
                connection.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68ccf072b025a8c537a99e4b0e17b078')")
            }

            // Drops only the three entity tables and leaves room_master_table in place. SQLite
            // removes index_LearnedWords_word together with its table, so that index needs no
            // separate DROP.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSql("DROP TABLE IF EXISTS `LearnedWords`")
                connection.execSql("DROP TABLE IF EXISTS `WordLearningRecords`")
                connection.execSql("DROP TABLE IF EXISTS `AggregationSearchHistory`")
            }

            // Nothing extra is done on creation or before migration. Table setup lives wholly in
            // createAllTables.
            override fun onCreate(connection: SQLiteConnection) {}
            override fun onPreMigrate(connection: SQLiteConnection) {}

            // Tracking starts here so that writes to the three tables named in
            // createInvalidationTracker reach observers of those tables.
            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Runs after migrations and removes any FTS sync triggers left in the file. None of
            // the tables created above is an FTS table.
            override fun onPostMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // Checks the tables in order and returns on the first mismatch, so a failure names
            // just one table. Each Column lists name, type, NOT NULL flag and primary key
            // position: 1 for id, 0 for all others. None has a default.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val learnedWordInfo = TableInfo(
                    "LearnedWords",
                    mapOf(
                        "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                        "word" to TableInfo.Column("word", "TEXT", true, 0, null, 1),
                        "translation" to TableInfo.Column(
                            "translation",
                            "TEXT",
                            true,
                            0,
                            null,
                            1
                        ),
                        "stage" to TableInfo.Column("stage", "TEXT", true, 0, null, 1),
                        "categories" to TableInfo.Column("categories", "TEXT", true, 0, null, 1),
                        "exampleSentence" to TableInfo.Column(
                            "exampleSentence",
                            "TEXT",
                            true,
                            0,
                            null,
                            1
                        ),
                        "exampleTranslation" to TableInfo.Column(
                            "exampleTranslation",
                            "TEXT",
                            true,
                            0,
                            null,
                            1
                        ),
                        "studyTime" to TableInfo.Column("studyTime", "INTEGER", true, 0, null, 1),
                        "type" to TableInfo.Column("type", "TEXT", true, 0, null, 1)
                    ),
                    setOf(),
                    setOf(TableInfo.Index("index_LearnedWords_word", false, listOf("word"), listOf("ASC")))
                )
                // TableInfo.read loads the live columns, foreign keys and indexes, and equality
                // compares all of them. For example, if a migration left `word` nullable, the
                // notNull flags differ (true expected, false found) and validation fails.
                val learnedWordExisting = TableInfo.read(connection, "LearnedWords")
                // The message carries the entity class name plus both table dumps, so the exact
                // differing column or index can be read from it.
                if (!learnedWordInfo.equals(learnedWordExisting)) return RoomOpenDelegate.ValidationResult(
                    false,
                    "LearnedWords(com.zalvelin.database.study.tables.LearnedWord).\n Expected:\n$learnedWordInfo\n Found:\n$learnedWordExisting"
                )
                val wordLearningRecordInfo = TableInfo(
                    "WordLearningRecords",
                    mapOf(
                        "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                        "word" to TableInfo.Column("word", "TEXT", true, 0, null, 1),
                        "learnDate" to TableInfo.Column("learnDate", "TEXT", true, 0, null, 1),
                        "studyTime" to TableInfo.Column("studyTime", "INTEGER", true, 0, null, 1),
                        "count" to TableInfo.Column("count", "INTEGER", true, 0, null, 1)
                    ),
                    setOf(),
                    setOf()
                )
                // WordLearningRecords expects no foreign keys and no indexes. An index added to
                // this table by a migration would therefore fail the check.
                val wordLearningRecordExisting = TableInfo.read(connection, "WordLearningRecords")
                if (!wordLearningRecordInfo.equals(wordLearningRecordExisting)) return RoomOpenDelegate.ValidationResult(
                    false,
                    "WordLearningRecords(com.zalvelin.database.study.tables.WordLearningRecord).\n Expected:\n$wordLearningRecordInfo\n Found:\n$wordLearningRecordExisting"
                )
                val aggregationSearchHistoryInfo = TableInfo(
                    "AggregationSearchHistory",
                    mapOf(
                        "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                        "key" to TableInfo.Column("key", "TEXT", true, 0, null, 1),
                        "time" to TableInfo.Column("time", "INTEGER", true, 0, null, 1)
                    ),
                    setOf(),
                    setOf()
                )
                val aggregationSearchHistoryExisting =
                    TableInfo.read(connection, "AggregationSearchHistory")
                // AggregationSearchHistory is checked last. It expects only the id, key and time
                // columns, so any extra column left by a migration also counts as a mismatch.
                if (!aggregationSearchHistoryInfo.equals(aggregationSearchHistoryExisting)) return RoomOpenDelegate.ValidationResult(
                    false,
                    "AggregationSearchHistory(com.zalvelin.database.study.tables.AggregationSearchHistory).\n Expected:\n$aggregationSearchHistoryInfo\n Found:\n$aggregationSearchHistoryExisting"
                )
                // Reached only when all three tables match. The message is null because there is
                // no error to report.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    /**
     * The set is empty because no auto-migrations are declared, so no spec classes need to be
     * supplied to the builder.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Maps each DAO interface to whatever its implementation's getRequiredConverters returns. Room
     * can then relate registered converters to the DAOs that need them.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mutableMapOf(
        StudyTableDao::class to StudyTableDao_Impl.getRequiredConverters(),
        WordLearningRecordDao::class to WordLearningRecordDao_Impl.getRequiredConverters(),
        AggregationSearchHistoryDao::class to AggregationSearchHistoryDao_Impl.getRequiredConverters(),
    )

    /**
     * The three accessors all return the lazy value, so repeated calls on one database give back
     * the same DAO object.
     */
    override fun studyTableDao(): StudyTableDao =
        studyTableDaoLazy.value

    override fun wordLearningRecordDao(): WordLearningRecordDao =
        wordLearningRecordDaoLazy.value

    override fun aggregationSearchHistoryDao(): AggregationSearchHistoryDao =
        aggregationSearchHistoryDaoLazy.value

    /**
     * The false flag matches the empty foreign key sets in onValidateSchema, so rows are deleted
     * from the three tables without foreign key handling. room_master_table is not in the list and
     * keeps its hash.
     */
    override fun clearAllTables() {
        super.performClear(false, "LearnedWords", "WordLearningRecords", "AggregationSearchHistory")
    }
}
