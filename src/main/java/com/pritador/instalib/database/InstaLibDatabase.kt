/*
 * Declares the Room database that ties the thirteen entity tables to the seven DAO interfaces and
 * shares it as one instance per process. Callers go through getInstance, which builds the database
 * on first use from the Application and returns the same object after that. Each DAO accessor
 * returns Room's generated implementation of that interface. DateConverter and
 * NotoficationTypeConverter let entities store Date and NotificationTypes columns as numbers.
 */
package com.pritador.instalib.database

import android.app.Application
import androidx.annotation.Keep
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.pritador.instalib.database.converters.DateConverter
import com.pritador.instalib.database.converters.NotoficationTypeConverter
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.database.models.EngagedUserBookmarkedModel
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.database.models.MassBlockUserModel
import com.pritador.instalib.database.models.MediaCommenterModel
import com.pritador.instalib.database.models.MediaLikerModel
import com.pritador.instalib.database.models.MediaModel
import com.pritador.instalib.database.models.NotificationEntityModel
import com.pritador.instalib.database.models.StalkerCandidateEntityModel
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.database.models.StoryViewerModel
import com.pritador.instalib.database.models.UserStatsModel

@Keep
@Database(
    entities = [
        AppUserModel::class,
        EngagedUserModel::class,
        EngagedUserBookmarkedModel::class,
        InstaUserMetadataModel::class,
        MassBlockUserModel::class,
        StoryModel::class,
        StoryViewerModel::class,
        MediaModel::class,
        MediaCommenterModel::class,
        MediaLikerModel::class,
        UserStatsModel::class,
        NotificationEntityModel::class,
        StalkerCandidateEntityModel::class,
    ],
    version = 6,
)
@TypeConverters(DateConverter::class, NotoficationTypeConverter::class)
abstract class InstaLibDatabase : RoomDatabase() {

    abstract fun appUserDao(): AppUserDao
    abstract fun engagedUserDao(): EngagedUserDao
    abstract fun storyDao(): StoryDao
    abstract fun mediaDao(): MediaDao
    abstract fun userStatsDao(): UserStatsDao
    abstract fun notificationDao(): NotificationDao
    abstract fun stalkerCandidateDao(): StalkerCandidateDao

    companion object {
        /**
         * Set once inside the lock and never cleared, so the built database stays alive for the
         * rest of the process.
         */
        private var INSTANCE: InstaLibDatabase? = null
        private const val DB_NAME = "instalib-follower-statistics-db"
        private val lock = Any()

        fun getInstance(application: Application): InstaLibDatabase {
            // The null check and the build both run under lock, so concurrent first calls build
            // only one database.
            synchronized(lock) {
                if (INSTANCE == null) {
                    // No migration and no main-thread permission are registered on this builder.
                    // Room therefore throws if a query runs on the main thread, or if the stored
                    // schema version differs from the declared one with no migration path.
                    INSTANCE =
                        Room.databaseBuilder(
                            application,
                            InstaLibDatabase::class.java,
                            DB_NAME
                        )
                            .build()
                }
            }
            // Cannot be null here, because the block above assigns INSTANCE whenever it was null.
            return INSTANCE!!
        }
    }
}
