/*
 * Holds the Room schema migrations from version 1 to 3 and exposes them together as one array.
 * Each step only creates tables and indexes with IF NOT EXISTS, so running it against a database
 * that already has them changes nothing.
 */
package app.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {

    /**
     * Version 2 adds a table of knowledge points keyed by video; Room validates the resulting
     * schema, so column names, types and nullability must match the entity.
     */
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `video_knowledge_points_table` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                    `video_id` TEXT NOT NULL, 
                    `sentence` TEXT NOT NULL, 
                    `point` TEXT NOT NULL, 
                    `point_type` TEXT NOT NULL, 
                    `hit_range` TEXT NOT NULL, 
                    `sub_index` INTEGER NOT NULL, 
                    `query_count` INTEGER NOT NULL, 
                    `video_time` INTEGER NOT NULL, 
                    `explain` TEXT NOT NULL, 
                    `color_index` INTEGER NOT NULL, 
                    `create_time` INTEGER NOT NULL, 
                    `update_time` INTEGER NOT NULL
                )
            """.trimIndent()
            )

            // Index names follow Room's index_table_column pattern, which its schema check
            // compares against.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_video_knowledge_points_table_video_id` ON `video_knowledge_points_table` (`video_id`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_video_knowledge_points_table_sub_index` ON `video_knowledge_points_table` (`sub_index`)")
        }
    }

    /**
     * Version 3 adds the download task table for m3u8 playlists.
     */
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `m3u8_down_task` (
                 `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                 `name` TEXT NOT NULL, 
                 `url` TEXT NOT NULL, 
                 `segment_groups` TEXT NOT NULL, 
                 `file_dir` TEXT NOT NULL, 
                 `size` INTEGER NOT NULL, 
                 `done` INTEGER NOT NULL, 
                 `status` INTEGER NOT NULL
                )
            """.trimIndent()
            )
        }
    }

    /**
     * Kept in ascending order so a version 1 database is carried through 1 to 2, then 2 to 3.
     */
    fun getMigrations(): Array<Migration> = arrayOf(
        MIGRATION_1_2,
        MIGRATION_2_3
    )
}
