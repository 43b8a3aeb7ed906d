/*
 * Declares the Room database over three entity tables at schema version 5 and hands out one shared
 * instance. getDatabase uses double-checked locking: the volatile read skips the lock once an
 * instance exists. The instance is built from an application context, stored under the app's
 * database directory and opened with the migrations in Migrations.ALL.
 */
package com.zalvelin.database.study

import android.app.Application
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalvelin.database.study.dao.AggregationSearchHistoryDao
import com.zalvelin.database.study.dao.StudyTableDao
import com.zalvelin.database.study.dao.WordLearningRecordDao
import com.zalvelin.database.study.tables.LearnedWord
import app.database.entity.AggregationSearchHistory
import app.database.entity.WordLearningRecord
import app.prefs.Logger
import app.db.migration.Migrations

@Database(
    entities = [
        LearnedWord::class,
        WordLearningRecord::class,
        AggregationSearchHistory::class
    ],
    version = 5,
    exportSchema = true
)
abstract class StudyDataBase : RoomDatabase() {
    abstract fun studyTableDao(): StudyTableDao
    abstract fun wordLearningRecordDao(): WordLearningRecordDao
    abstract fun aggregationSearchHistoryDao(): AggregationSearchHistoryDao

    companion object {
        // @Volatile 确保 instance 的值在多线程之间是可见的，避免内存缓存不一致问题 (instance 的值修改后立马刷新到内存中)
        @Volatile
        private var instance: StudyDataBase? = null
        // Application 直接使用，其他 Context 取其 applicationContext
        fun getDatabase(context: Context): StudyDataBase = instance ?: synchronized(this) {
            // The second null check makes a thread that waited on the lock return the instance the
            // first thread stored, instead of opening a second Room instance on the same file.
            instance ?: buildDatabase((context as? Application) ?: context.applicationContext).also { instance = it }
        }

        private fun buildDatabase(context: Context): StudyDataBase =
            Room.databaseBuilder(
                context, StudyDataBase::class.java, databasePath(context)
            )
                .addMigrations(*Migrations.ALL)
                .build()

        /**
         * Resolves the file name against the app's database directory and passes the absolute path
         * to Logger.log before returning it.
         */
        private fun databasePath(context: Context): String {
            return context.getDatabasePath("study_db.db").absolutePath.also {
                Logger.log("databasePath: $it")
            }
        }
    }
}
