/*
 * Lets Room store Date columns as epoch-millisecond Long values and read them back, passing null
 * through in both directions.
 */
package com.pritador.instalib.database.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}
