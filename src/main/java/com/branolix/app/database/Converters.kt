package com.branolix.app.database

import androidx.room.TypeConverter
import java.util.Date

/**
 * Type converters of FollowerStatisticsDatabase: dates as epoch milliseconds, null stays null.
 */
class Converters {
    /**
     * Round trip: Date(1000) is stored as 1000 and read back as Date(1000).
     */
    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}
