/*
 * Room database for search history and downloaded posts, exposing one DAO for each. getInstance
 * builds the database on its first call while holding a lock and returns the same object on every
 * later call. The schema is version 2, and Converters maps column types that Room cannot store
 * directly.
 */
package com.branolix.app.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.branolix.app.models.DownloadEntity
import com.branolix.app.models.DownloadedPostEntityModel
import com.branolix.app.models.SearchHistoryEntityModel

@Database(entities = [SearchHistoryEntityModel::class, DownloadEntity::class, DownloadedPostEntityModel::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class FollowerStatisticsDatabase : RoomDatabase() {

    abstract fun searchHistoryDao(): SearchHistoryDao

    abstract fun downloadDao(): DownloadDao

    companion object {

        private val lock = Any()
        private const val DB_NAME = "follower-statistics-db"
        private var INSTANCE: FollowerStatisticsDatabase? = null

        fun getInstance(application: Application): FollowerStatisticsDatabase {
            // The null check and the build both happen inside the lock, so two threads cannot each
            // build a database. Every call still takes the lock.
            synchronized(lock) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(
                        application,
                        FollowerStatisticsDatabase::class.java, DB_NAME
                    ).build()
                }
                return INSTANCE!!
            }
        }
    }
}
