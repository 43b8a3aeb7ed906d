/*
 * Room schema migrations from version 1 through 5, each run as fixed SQL when the stored version
 * matches its start; ALL hands them over in version order.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS WordLearningRecords (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    word TEXT NOT NULL,
                    learnDate TEXT NOT NULL,
                    studyTime INTEGER NOT NULL
                )
            """.trimIndent())
        }
    }

    /**
     * Existing record rows get count 1, matching the entity default. The LearnedWords type column
     * is filled with 'default' for rows that already exist.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE WordLearningRecords ADD COLUMN `count` INTEGER NOT NULL DEFAULT 1;")
            db.execSQL("ALTER TABLE LearnedWords ADD COLUMN `type` TEXT NOT NULL DEFAULT 'default';")
        }
    }

    /**
     * Creates the search history table with the columns that the AggregationSearchHistory entity
     * declares.
     */
    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `AggregationSearchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `time` INTEGER NOT NULL)")
        }
    }

    /**
     * Adds a lookup index on the word column. It then rewrites the three old exam type values to
     * their underscore forms and leaves other types unchanged, so running it a second time changes
     * nothing.
     */
    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // 为 word 列添加索引
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_LearnedWords_word` ON `LearnedWords` (`word`)")

            // 规范化考试类型命名
            db.execSQL("UPDATE `LearnedWords` SET `type` = 'exam_xiao_xue' WHERE `type` = 'exam_xiaoxue';")
            db.execSQL("UPDATE `LearnedWords` SET `type` = 'exam_chu_zhong' WHERE `type` = 'exam_chuzhong';")
            db.execSQL("UPDATE `LearnedWords` SET `type` = 'exam_gao_zhong' WHERE `type` = 'exam_gaozhong';")
        }
    }

    /**
     * Being a getter, each read builds a fresh array of the four migrations.
     */
    val ALL: Array<Migration> get() = arrayOf(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
}
