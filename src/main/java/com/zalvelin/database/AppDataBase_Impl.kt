/*
 * Supplies the concrete Room database behind AppDataBase. It creates, drops and checks nine tables
 * on a SQLite connection, registers the same nine names with a change tracker, and hands out one
 * lazily built DAO for each table. Room calls createOpenDelegate while opening the file. The
 * returned delegate builds every table on a fresh file, or, on an existing file, compares each
 * live table with the expected shape in onValidateSchema. The table list is repeated in
 * createAllTables, dropAllTables, the validation blocks, createInvalidationTracker and
 * clearAllTables, so adding, renaming or reshaping a table means editing all of them together.
 * Each DAO is built with this database instance as its only argument.
 */
package com.zalvelin.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.calvorix.database.dao.BaiduCloudFileDownDao
import com.calvorix.database.dao.BaiduCloudFileDownDao_Impl
import com.calvorix.database.dao.InVideoTableDao
import com.calvorix.database.dao.InVideoTableDao_Impl
import com.calvorix.database.dao.M3U8FileDownDao
import com.calvorix.database.dao.M3U8FileDownDao_Impl
import com.calvorix.database.dao.SentenceTranslationDao
import com.calvorix.database.dao.SentenceTranslationDao_Impl
import com.calvorix.database.dao.VideoCaptionStatsDao
import com.calvorix.database.dao.VideoCaptionStatsDao_Impl
import com.calvorix.database.dao.VideoKnowledgePointsTableDao
import com.calvorix.database.dao.VideoKnowledgePointsTableDao_Impl
import com.calvorix.database.dao.VideoStudyRecordTableDao
import com.calvorix.database.dao.VideoStudyRecordTableDao_Impl
import com.calvorix.database.dao.VideoTableDao
import com.calvorix.database.dao.VideoTableDao_Impl
import com.calvorix.database.dao.CalvoRixTableDao
import com.calvorix.database.dao.CalvoRixTableDao_Impl
import kotlin.reflect.KClass

/**
 * Implements the abstract DAO getters of AppDataBase at the bottom of the class; each private
 * field below is reached only through its matching getter.
 */
public class AppDataBase_Impl : AppDataBase() {
  /**
   * Built on the first call to getVideoTableDao rather than at construction, so opening the
   * database never builds DAOs that go unused. Kotlin's default lazy is synchronized, so
   * concurrent first calls still produce a single instance for the lifetime of this database
   * object.
   */
  private val videoTableDao: Lazy<VideoTableDao> = lazy {
    VideoTableDao_Impl(this)
  }

  /**
   * Same deferred, once-only construction as videoTableDao; every remaining DAO field follows this
   * pattern.
   */
  private val videoCaptionStatsDao: Lazy<VideoCaptionStatsDao> = lazy {
    VideoCaptionStatsDao_Impl(this)
  }

  private val inVideoTableDao: Lazy<InVideoTableDao> = lazy {
    InVideoTableDao_Impl(this)
  }

  private val baiduCloudFileDownDao: Lazy<BaiduCloudFileDownDao> = lazy {
    BaiduCloudFileDownDao_Impl(this)
  }

  private val calvoRixTableDao: Lazy<CalvoRixTableDao> = lazy {
    CalvoRixTableDao_Impl(this)
  }

  private val videoKnowledgePointsTableDao: Lazy<VideoKnowledgePointsTableDao> = lazy {
    VideoKnowledgePointsTableDao_Impl(this)
  }

  private val sentenceTranslationDao: Lazy<SentenceTranslationDao> = lazy {
    SentenceTranslationDao_Impl(this)
  }

  private val videoStudyRecordTableDao: Lazy<VideoStudyRecordTableDao> = lazy {
    VideoStudyRecordTableDao_Impl(this)
  }

  private val m3U8FileDownDao: Lazy<M3U8FileDownDao> = lazy {
    M3U8FileDownDao_Impl(this)
  }

  /**
   * Room calls this while opening the database. The delegate it returns carries the schema version
   * and identity hashes that Room compares with what is stored in the file, and the hooks Room
   * invokes for creation, opening, migration and validation.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. The first string is the same value that
    // createAllTables writes into room_master_table, so the two must stay identical when the
    // schema changes.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "eefe6a3d689921698abf6ea31480717d", "0df7232b4893d882ecc8956564365311") {
      // Builds every app table and index, then records the identity row. IF NOT EXISTS appears on
      // every CREATE statement here, so running this against a file that already holds some of
      // these tables leaves those tables and their rows untouched.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column here, as in every table below, is NOT NULL, matching notNull = true in
        // onValidateSchema. Because id uses AUTOINCREMENT, SQLite never hands out the id of a
        // deleted row again. This table has the same twelve columns as video_table except
        // from_type and offset_time.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `in_video_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover_path` TEXT NOT NULL, `file_path` TEXT NOT NULL, `srt_file_path` TEXT NOT NULL, `srt_type` TEXT NOT NULL, `file_md5` TEXT NOT NULL, `duration` INTEGER NOT NULL, `play_duration` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover_path` TEXT NOT NULL, `file_path` TEXT NOT NULL, `srt_file_path` TEXT NOT NULL, `srt_type` TEXT NOT NULL, `file_md5` TEXT NOT NULL, `from_type` TEXT NOT NULL, `duration` INTEGER NOT NULL, `play_duration` INTEGER NOT NULL, `offset_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)")
        // The column index is quoted with backticks because INDEX is an SQL keyword. It is stored
        // as TEXT, so comparisons and ordering on it are textual: "10" sorts before "9".
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_caption_display_count` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `index` TEXT NOT NULL, `play_num` INTEGER NOT NULL)")
        // Each index created here is declared again as a TableInfo.Index in onValidateSchema. A
        // name, column or order that differs between the two makes validation fail for this table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_caption_display_count_video_id` ON `video_caption_display_count` (`video_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_caption_display_count_index` ON `video_caption_display_count` (`index`)")
        // Unlike the other tables, this one is keyed on the text column fsid with no
        // AUTOINCREMENT. Inserting a second row with an existing fsid therefore conflicts with the
        // stored row instead of receiving a new id. The column names here are camelCase, unlike
        // the snake_case used elsewhere, and must stay that way to match validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `baidu_cloud_file_down_table` (`fsid` TEXT NOT NULL, `taskId` TEXT NOT NULL, `name` TEXT NOT NULL, `localFilePath` TEXT NOT NULL, `size` INTEGER NOT NULL, `done` INTEGER NOT NULL, PRIMARY KEY(`fsid`))")
        // onValidateSchema checks this table under the CalvoRixTable names even though the table
        // is called video_words_table. Both of its indexes are named after video_words_table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_words_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `word` TEXT NOT NULL, `sub_index` INTEGER NOT NULL, `sub_offset` INTEGER NOT NULL, `query_count` INTEGER NOT NULL, `video_time` INTEGER NOT NULL, `us` TEXT NOT NULL, `uk` TEXT NOT NULL, `trs` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_words_table_video_id` ON `video_words_table` (`video_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_words_table_sub_index` ON `video_words_table` (`sub_index`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sentence_translation_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sentence` TEXT NOT NULL, `translation` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_study_record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `study_date` TEXT NOT NULL, `watch_duration` INTEGER NOT NULL, `listen_duration` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `first_start_time` INTEGER NOT NULL, `last_end_time` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_study_record_table_video_id` ON `video_study_record_table` (`video_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_study_record_table_study_date` ON `video_study_record_table` (`study_date`)")
        // explain is quoted for the same reason as index: EXPLAIN is an SQL keyword. hit_range is
        // stored as plain TEXT, so any structure inside it is invisible to SQL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_knowledge_points_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `sentence` TEXT NOT NULL, `point` TEXT NOT NULL, `point_type` TEXT NOT NULL, `hit_range` TEXT NOT NULL, `sub_index` INTEGER NOT NULL, `query_count` INTEGER NOT NULL, `video_time` INTEGER NOT NULL, `explain` TEXT NOT NULL, `color_index` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_knowledge_points_table_video_id` ON `video_knowledge_points_table` (`video_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_video_knowledge_points_table_sub_index` ON `video_knowledge_points_table` (`sub_index`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `m3u8_down_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `segment_groups` TEXT NOT NULL, `file_dir` TEXT NOT NULL, `size` INTEGER NOT NULL, `done` INTEGER NOT NULL, `status` INTEGER NOT NULL)")
        // Room's bookkeeping table. It is created after every app table, so the identity row is
        // written only once all app statements have succeeded. It is not in dropAllTables,
        // clearAllTables or the tracker list, so it survives both a destructive drop and a clear.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under the fixed id, so rerunning this overwrites
        // the stored hash instead of adding a second row. The hash must equal the first string
        // passed to RoomOpenDelegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eefe6a3d689921698abf6ea31480717d')")
      }

      // Drops exactly the nine app tables, in the order they are created. A table added to
      // createAllTables but not here would survive a destructive rebuild with its old shape, and
      // the later CREATE TABLE IF NOT EXISTS would not replace it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `in_video_table`")
        connection.execSQL("DROP TABLE IF EXISTS `video_table`")
        connection.execSQL("DROP TABLE IF EXISTS `video_caption_display_count`")
        connection.execSQL("DROP TABLE IF EXISTS `baidu_cloud_file_down_table`")
        connection.execSQL("DROP TABLE IF EXISTS `video_words_table`")
        connection.execSQL("DROP TABLE IF EXISTS `sentence_translation_table`")
        connection.execSQL("DROP TABLE IF EXISTS `video_study_record_table`")
        connection.execSQL("DROP TABLE IF EXISTS `video_knowledge_points_table`")
        connection.execSQL("DROP TABLE IF EXISTS `m3u8_down_task`")
      }

      // Does nothing beyond table creation, so a fresh database starts with nine empty tables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open. Hooking the invalidation tracker to the connection is what lets
      // observers of these tables be told about later writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // No preparation runs before migrations.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
      }

      // After any migration, removes full-text-search sync triggers from the file through the Room
      // helper. No table in this schema is created as a virtual FTS table.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Checks the nine tables one at a time in a fixed order and returns at the first mismatch. A
      // broken table is therefore reported only once every table before it matches, and success
      // requires all nine to match. For each table it builds the expected TableInfo from literals,
      // reads the live one with read, and compares the two with equals, which covers columns,
      // foreign keys and indices.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Keyed by column name. Map equality ignores insertion order, so the order of these put
        // calls does not affect the comparison.
        val _columnsInVideoTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are the column name, declared type, notNull, position in the primary key (1
        // for the first key column, 0 for a non-key column), default value (none), and a marker
        // that the column comes from an entity. For example, declaring id as "TEXT" here while the
        // CREATE statement says INTEGER would make this table fail validation.
        _columnsInVideoTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("video_id", TableInfo.Column("video_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("cover_path", TableInfo.Column("cover_path", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("file_path", TableInfo.Column("file_path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("srt_file_path", TableInfo.Column("srt_file_path", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("srt_type", TableInfo.Column("srt_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("file_md5", TableInfo.Column("file_md5", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("play_duration", TableInfo.Column("play_duration", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInVideoTable.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys are declared for this table or any other; all nine foreign-key sets stay
        // empty, which is why clearAllTables passes false.
        val _foreignKeysInVideoTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // in_video_table has no secondary index, so its expected index set is empty. An index
        // added to the live table without being added here would therefore cause a mismatch.
        val _indicesInVideoTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInVideoTable: TableInfo = TableInfo("in_video_table", _columnsInVideoTable,
            _foreignKeysInVideoTable, _indicesInVideoTable)
        // Reads the live columns, foreign keys and indices of the named table from SQLite's own
        // metadata for this connection.
        val _existingInVideoTable: TableInfo = read(connection, "in_video_table")
        // For example, if an installed file's in_video_table lacks play_duration, the live column
        // map has 11 entries against 12 expected. equals then returns false, and validation stops
        // here without checking the other eight tables.
        if (!_infoInVideoTable.equals(_existingInVideoTable)) {
          // The message names the table and the entity class it maps to, then prints both
          // descriptions, so the error shows exactly which column or index differs.
          return RoomOpenDelegate.ValidationResult(false,
              "in_video_table(com.zalvelin.database.tables.InVideoTable).\n Expected:\n" +
              _infoInVideoTable + "\n Found:\n" + _existingInVideoTable)
        }
        // Expects the twelve columns of in_video_table plus from_type and offset_time, fourteen in
        // all, and no indices.
        val _columnsVideoTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVideoTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("video_id", TableInfo.Column("video_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("cover_path", TableInfo.Column("cover_path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("file_path", TableInfo.Column("file_path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("srt_file_path", TableInfo.Column("srt_file_path", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("srt_type", TableInfo.Column("srt_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("file_md5", TableInfo.Column("file_md5", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("from_type", TableInfo.Column("from_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("play_duration", TableInfo.Column("play_duration", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("offset_time", TableInfo.Column("offset_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoTable.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVideoTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVideoTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVideoTable: TableInfo = TableInfo("video_table", _columnsVideoTable,
            _foreignKeysVideoTable, _indicesVideoTable)
        val _existingVideoTable: TableInfo = read(connection, "video_table")
        if (!_infoVideoTable.equals(_existingVideoTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "video_table(com.zalvelin.database.tables.VideoTable).\n Expected:\n" +
              _infoVideoTable + "\n Found:\n" + _existingVideoTable)
        }
        // "index" is used unquoted as a map key and TableInfo name; the backtick quoting only
        // matters inside SQL text.
        val _columnsVideoCaptionDisplayCount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVideoCaptionDisplayCount.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoCaptionDisplayCount.put("video_id", TableInfo.Column("video_id", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoCaptionDisplayCount.put("index", TableInfo.Column("index", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoCaptionDisplayCount.put("play_num", TableInfo.Column("play_num", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVideoCaptionDisplayCount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVideoCaptionDisplayCount: MutableSet<TableInfo.Index> = mutableSetOf()
        // Each index is non-unique (false), covers one column and is in ascending order. This
        // matches the CREATE INDEX statements, which name no order and so default to ascending,
        // and the index names must match character for character.
        _indicesVideoCaptionDisplayCount.add(TableInfo.Index("index_video_caption_display_count_video_id",
            false, listOf("video_id"), listOf("ASC")))
        _indicesVideoCaptionDisplayCount.add(TableInfo.Index("index_video_caption_display_count_index",
            false, listOf("index"), listOf("ASC")))
        val _infoVideoCaptionDisplayCount: TableInfo = TableInfo("video_caption_display_count",
            _columnsVideoCaptionDisplayCount, _foreignKeysVideoCaptionDisplayCount,
            _indicesVideoCaptionDisplayCount)
        val _existingVideoCaptionDisplayCount: TableInfo = read(connection,
            "video_caption_display_count")
        if (!_infoVideoCaptionDisplayCount.equals(_existingVideoCaptionDisplayCount)) {
          return RoomOpenDelegate.ValidationResult(false,
              "video_caption_display_count(com.zalvelin.database.tables.VideoCaptionDisplayCount).\n Expected:\n" +
              _infoVideoCaptionDisplayCount + "\n Found:\n" + _existingVideoCaptionDisplayCount)
        }
        // This is the only block whose primary key is fsid rather than id. Position 1 on fsid and
        // 0 on every other column encodes PRIMARY KEY(`fsid`).
        val _columnsBaiduCloudFileDownTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBaiduCloudFileDownTable.put("fsid", TableInfo.Column("fsid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBaiduCloudFileDownTable.put("taskId", TableInfo.Column("taskId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBaiduCloudFileDownTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBaiduCloudFileDownTable.put("localFilePath", TableInfo.Column("localFilePath",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBaiduCloudFileDownTable.put("size", TableInfo.Column("size", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBaiduCloudFileDownTable.put("done", TableInfo.Column("done", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBaiduCloudFileDownTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBaiduCloudFileDownTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBaiduCloudFileDownTable: TableInfo = TableInfo("baidu_cloud_file_down_table",
            _columnsBaiduCloudFileDownTable, _foreignKeysBaiduCloudFileDownTable,
            _indicesBaiduCloudFileDownTable)
        val _existingBaiduCloudFileDownTable: TableInfo = read(connection,
            "baidu_cloud_file_down_table")
        if (!_infoBaiduCloudFileDownTable.equals(_existingBaiduCloudFileDownTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "baidu_cloud_file_down_table(com.zalvelin.database.tables.BaiduCloudFileDownTable).\n Expected:\n" +
              _infoBaiduCloudFileDownTable + "\n Found:\n" + _existingBaiduCloudFileDownTable)
        }
        // The local names say CalvoRix, but the table read and compared is video_words_table,
        // matching its CREATE statement and index names.
        val _columnsCalvoRixTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCalvoRixTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("video_id", TableInfo.Column("video_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("word", TableInfo.Column("word", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("sub_index", TableInfo.Column("sub_index", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("sub_offset", TableInfo.Column("sub_offset", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("query_count", TableInfo.Column("query_count", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("video_time", TableInfo.Column("video_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("us", TableInfo.Column("us", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("uk", TableInfo.Column("uk", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("trs", TableInfo.Column("trs", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("create_time", TableInfo.Column("create_time", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCalvoRixTable.put("update_time", TableInfo.Column("update_time", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCalvoRixTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCalvoRixTable: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCalvoRixTable.add(TableInfo.Index("index_video_words_table_video_id", false,
            listOf("video_id"), listOf("ASC")))
        _indicesCalvoRixTable.add(TableInfo.Index("index_video_words_table_sub_index", false,
            listOf("sub_index"), listOf("ASC")))
        val _infoCalvoRixTable: TableInfo = TableInfo("video_words_table", _columnsCalvoRixTable,
            _foreignKeysCalvoRixTable, _indicesCalvoRixTable)
        val _existingCalvoRixTable: TableInfo = read(connection, "video_words_table")
        if (!_infoCalvoRixTable.equals(_existingCalvoRixTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "video_words_table(com.zalvelin.database.tables.CalvoRixTable).\n Expected:\n" +
              _infoCalvoRixTable + "\n Found:\n" + _existingCalvoRixTable)
        }
        // Four columns and no indices, so a query that filters on sentence has no index to use.
        val _columnsSentenceTranslationTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSentenceTranslationTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSentenceTranslationTable.put("sentence", TableInfo.Column("sentence", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSentenceTranslationTable.put("translation", TableInfo.Column("translation", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSentenceTranslationTable.put("create_time", TableInfo.Column("create_time",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSentenceTranslationTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSentenceTranslationTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSentenceTranslationTable: TableInfo = TableInfo("sentence_translation_table",
            _columnsSentenceTranslationTable, _foreignKeysSentenceTranslationTable,
            _indicesSentenceTranslationTable)
        val _existingSentenceTranslationTable: TableInfo = read(connection,
            "sentence_translation_table")
        if (!_infoSentenceTranslationTable.equals(_existingSentenceTranslationTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "sentence_translation_table(com.zalvelin.database.tables.SentenceTranslationTable).\n Expected:\n" +
              _infoSentenceTranslationTable + "\n Found:\n" + _existingSentenceTranslationTable)
        }
        // study_date is TEXT and indexed. Ordering and range queries on it compare strings, not
        // calendar dates.
        val _columnsVideoStudyRecordTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVideoStudyRecordTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoStudyRecordTable.put("video_id", TableInfo.Column("video_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoStudyRecordTable.put("study_date", TableInfo.Column("study_date", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoStudyRecordTable.put("watch_duration", TableInfo.Column("watch_duration",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoStudyRecordTable.put("listen_duration", TableInfo.Column("listen_duration",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoStudyRecordTable.put("play_count", TableInfo.Column("play_count", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoStudyRecordTable.put("first_start_time", TableInfo.Column("first_start_time",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoStudyRecordTable.put("last_end_time", TableInfo.Column("last_end_time",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVideoStudyRecordTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVideoStudyRecordTable: MutableSet<TableInfo.Index> = mutableSetOf()
        // The two single-column indexes mirror the CREATE INDEX statements on video_id and
        // study_date; adding a composite index in SQL would need a matching multi-column entry
        // here.
        _indicesVideoStudyRecordTable.add(TableInfo.Index("index_video_study_record_table_video_id",
            false, listOf("video_id"), listOf("ASC")))
        _indicesVideoStudyRecordTable.add(TableInfo.Index("index_video_study_record_table_study_date",
            false, listOf("study_date"), listOf("ASC")))
        val _infoVideoStudyRecordTable: TableInfo = TableInfo("video_study_record_table",
            _columnsVideoStudyRecordTable, _foreignKeysVideoStudyRecordTable,
            _indicesVideoStudyRecordTable)
        val _existingVideoStudyRecordTable: TableInfo = read(connection,
            "video_study_record_table")
        if (!_infoVideoStudyRecordTable.equals(_existingVideoStudyRecordTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "video_study_record_table(com.zalvelin.database.tables.VideoStudyRecordTable).\n Expected:\n" +
              _infoVideoStudyRecordTable + "\n Found:\n" + _existingVideoStudyRecordTable)
        }
        // Thirteen columns, with the same video_id and sub_index indexing as video_words_table but
        // no us, uk or trs columns.
        val _columnsVideoKnowledgePointsTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVideoKnowledgePointsTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("video_id", TableInfo.Column("video_id", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("sentence", TableInfo.Column("sentence", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("point", TableInfo.Column("point", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("point_type", TableInfo.Column("point_type", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("hit_range", TableInfo.Column("hit_range", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("sub_index", TableInfo.Column("sub_index", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("query_count", TableInfo.Column("query_count",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("video_time", TableInfo.Column("video_time", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The key "explain" matches the backtick-quoted column in the CREATE statement.
        _columnsVideoKnowledgePointsTable.put("explain", TableInfo.Column("explain", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("color_index", TableInfo.Column("color_index",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("create_time", TableInfo.Column("create_time",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoKnowledgePointsTable.put("update_time", TableInfo.Column("update_time",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVideoKnowledgePointsTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVideoKnowledgePointsTable: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesVideoKnowledgePointsTable.add(TableInfo.Index("index_video_knowledge_points_table_video_id",
            false, listOf("video_id"), listOf("ASC")))
        _indicesVideoKnowledgePointsTable.add(TableInfo.Index("index_video_knowledge_points_table_sub_index",
            false, listOf("sub_index"), listOf("ASC")))
        val _infoVideoKnowledgePointsTable: TableInfo = TableInfo("video_knowledge_points_table",
            _columnsVideoKnowledgePointsTable, _foreignKeysVideoKnowledgePointsTable,
            _indicesVideoKnowledgePointsTable)
        val _existingVideoKnowledgePointsTable: TableInfo = read(connection,
            "video_knowledge_points_table")
        if (!_infoVideoKnowledgePointsTable.equals(_existingVideoKnowledgePointsTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "video_knowledge_points_table(com.zalvelin.database.tables.VideoKnowledgePointsTable).\n Expected:\n" +
              _infoVideoKnowledgePointsTable + "\n Found:\n" + _existingVideoKnowledgePointsTable)
        }
        // m3u8_down_task is the last table checked: eight columns, keyed on id, with no indices.
        val _columnsM3U8DownTask: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsM3U8DownTask.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsM3U8DownTask.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsM3U8DownTask.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsM3U8DownTask.put("segment_groups", TableInfo.Column("segment_groups", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsM3U8DownTask.put("file_dir", TableInfo.Column("file_dir", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsM3U8DownTask.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsM3U8DownTask.put("done", TableInfo.Column("done", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsM3U8DownTask.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysM3U8DownTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesM3U8DownTask: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoM3U8DownTask: TableInfo = TableInfo("m3u8_down_task", _columnsM3U8DownTask,
            _foreignKeysM3U8DownTask, _indicesM3U8DownTask)
        val _existingM3U8DownTask: TableInfo = read(connection, "m3u8_down_task")
        // A mismatch here can only be reported after all eight earlier tables have passed.
        if (!_infoM3U8DownTask.equals(_existingM3U8DownTask)) {
          return RoomOpenDelegate.ValidationResult(false,
              "m3u8_down_task(com.zalvelin.database.tables.M3U8DownTask).\n Expected:\n" +
              _infoM3U8DownTask + "\n Found:\n" + _existingM3U8DownTask)
        }
        // Reached only when all nine live tables equal their expected descriptions; the message is
        // null because nothing failed.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that Room uses to notify observers when any of the listed tables change.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty: no table here is mapped to a shadow table, and no view depends on
    // these tables.
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Lists the nine app tables in creation order. A table left off this list would still accept
    // reads and writes, but observers of it would not be notified of changes.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "in_video_table", "video_table",
        "video_caption_display_count", "baidu_cloud_file_down_table", "video_words_table",
        "sentence_translation_table", "video_study_record_table", "video_knowledge_points_table",
        "m3u8_down_task")
  }

  /**
   * Deletes every row from the nine tables while keeping their structure and room_master_table.
   * false tells Room there are no foreign keys to account for, which is consistent with the empty
   * foreign-key sets in onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "in_video_table", "video_table", "video_caption_display_count",
        "baidu_cloud_file_down_table", "video_words_table", "sentence_translation_table",
        "video_study_record_table", "video_knowledge_points_table", "m3u8_down_task")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room uses
   * this to check that every required converter was supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // One entry for each of the nine DAOs, the same set that the lazy fields cover.
    _typeConvertersMap.put(VideoTableDao::class, VideoTableDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(VideoCaptionStatsDao::class,
        VideoCaptionStatsDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(InVideoTableDao::class, InVideoTableDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(BaiduCloudFileDownDao::class,
        BaiduCloudFileDownDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(CalvoRixTableDao::class,
        CalvoRixTableDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(VideoKnowledgePointsTableDao::class,
        VideoKnowledgePointsTableDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(SentenceTranslationDao::class,
        SentenceTranslationDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(VideoStudyRecordTableDao::class,
        VideoStudyRecordTableDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(M3U8FileDownDao::class, M3U8FileDownDao_Impl.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this always returns an empty set.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever specs are passed in; no schema change between versions is
   * handled here.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the same instance on every call for this database object, because it reads
   * the lazy value.
   */
  public override fun getVideoTableDao(): VideoTableDao = videoTableDao.value

  public override fun getVideoCaptionStatsDao(): VideoCaptionStatsDao = videoCaptionStatsDao.value

  public override fun getInVideoTableDao(): InVideoTableDao = inVideoTableDao.value

  public override fun getBaiduCloudFileDownDao(): BaiduCloudFileDownDao = baiduCloudFileDownDao.value

  public override fun getCalvoRixTableDao(): CalvoRixTableDao = calvoRixTableDao.value

  public override fun getVideoKnowledgePointsTableDao(): VideoKnowledgePointsTableDao =
      videoKnowledgePointsTableDao.value

  public override fun getSentenceTranslationDao(): SentenceTranslationDao = sentenceTranslationDao.value

  public override fun getVideoStudyRecordTableDao(): VideoStudyRecordTableDao =
      videoStudyRecordTableDao.value

  public override fun getM3U8FileDownDao(): M3U8FileDownDao = m3U8FileDownDao.value
}
