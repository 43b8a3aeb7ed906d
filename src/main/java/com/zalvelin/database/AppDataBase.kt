package com.zalvelin.database

import android.app.Application
import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.calvorix.database.dao.BaiduCloudFileDownDao
import com.calvorix.database.dao.InVideoTableDao
import com.calvorix.database.dao.M3U8FileDownDao
import com.calvorix.database.dao.SentenceTranslationDao
import com.calvorix.database.dao.VideoCaptionStatsDao
import com.calvorix.database.dao.VideoKnowledgePointsTableDao
import com.calvorix.database.dao.VideoStudyRecordTableDao
import com.calvorix.database.dao.VideoTableDao
import com.calvorix.database.dao.CalvoRixTableDao
import com.zalvelin.database.tables.InVideoTable
import com.zalvelin.database.tables.M3U8DownTask
import com.zalvelin.database.tables.VideoKnowledgePointsTable
import com.zalvelin.database.tables.VideoTable
import com.zalvelin.database.tables.CalvoRixTable

import app.data.DatabaseMigrations
import app.data.SegmentGroupJson

import entity.SentenceTranslationTable
import entity.StringListConverter
import entity.StudyRecord
import entity.VideoCaptionDisplayCount
import entity.VideoEntity

import app.user.UserSession
import app.prefs.Logger

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Room database with nine entity tables and two type converters, opened separately for each
 * logged-in user. getInstance builds the database name from the user id and caches one instance
 * per name. It creates missing instances inside a lock and checks the cache twice. Each file is
 * stored as app_db.db in a per-name subfolder of the app's database directory, and the migrations
 * come from DatabaseMigrations.
 */
@Database(
    entities = [
        InVideoTable::class, VideoTable::class, VideoCaptionDisplayCount::class,
        VideoEntity::class,CalvoRixTable::class,SentenceTranslationTable::class,StudyRecord::class,
        VideoKnowledgePointsTable::class,
        M3U8DownTask::class
                ],
    version = 3,
    exportSchema = true)
@TypeConverters(StringListConverter::class, SegmentGroupJson::class)
abstract class AppDataBase : RoomDatabase() {
    abstract fun getInVideoTableDao(): InVideoTableDao
    abstract fun getVideoTableDao(): VideoTableDao
    abstract fun getVideoCaptionStatsDao(): VideoCaptionStatsDao
    abstract fun getCalvoRixTableDao(): CalvoRixTableDao
    abstract fun getSentenceTranslationDao(): SentenceTranslationDao
    abstract fun getVideoStudyRecordTableDao(): VideoStudyRecordTableDao
    abstract fun getVideoKnowledgePointsTableDao(): VideoKnowledgePointsTableDao
    abstract fun getBaiduCloudFileDownDao(): BaiduCloudFileDownDao
    abstract fun getM3U8FileDownDao(): M3U8FileDownDao


    companion object {
        @Volatile
        private var instances = ConcurrentHashMap<String, AppDataBase>()

        /**
         * A uid of "12345" maps to the name "12345", while an empty uid or "0" maps to "default",
         * so logged-out sessions share one database.
         */
        fun getInstance(context: Context): AppDataBase {
            var dbName = UserSession.loginUid
            if (dbName.isEmpty() || "0" == dbName)
                dbName = "default"
            // The instance is cached for the life of the process, so it holds the application
            // context rather than an Activity context.
            val appContext = if (context is Application) {
                context
            } else {
                context.applicationContext
            }
            // The first lookup skips the lock, and the second lookup inside it ensures that two
            // threads asking for the same name build only one database. The lock is the companion
            // object, so builds for different names also wait for each other.
            return instances[dbName] ?: synchronized(this) {
                instances[dbName] ?: buildDatabase(appContext, dbName).also { instances[dbName] = it }
            }
        }

        /**
         * No destructive fallback is set, so a missing migration step from the stored version
         * makes opening the database fail instead of deleting data.
         */
        fun buildDatabase(context: Context,dbName: String): AppDataBase =
            Room.databaseBuilder(
                context,
                AppDataBase::class.java,
                getDatabaseFilePath(context,dbName)
            ).addMigrations(*DatabaseMigrations.getMigrations()).build()

        fun getDatabaseFilePath(context: Context,dbName: String): String {
            // The parent of the default app_db.db path is the app's database directory, so for
            // "default" the result is that directory plus default/app_db.db.
            val databaseDir = File(context.getDatabasePath("app_db.db").parentFile, dbName)
            if (!databaseDir.exists()) {
                // SQLite does not create missing parent directories, so the per-user folder must
                // exist before Room opens the file.
                databaseDir.mkdirs()
            }
            val file = File(databaseDir, "app_db.db").absolutePath
            // The full path is logged every time a database is built.
            Logger.log("databasePath: $file")
            return file
        }
    }
}
