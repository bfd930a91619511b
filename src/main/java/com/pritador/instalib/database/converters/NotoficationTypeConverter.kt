/*
 * Stores NotificationTypes as its ordinal Int and reads it back through a fixed table of values 0
 * to 6.
 */
package com.pritador.instalib.database.converters

import androidx.room.TypeConverter
import com.pritador.instalib.enums.NotificationTypes

class NotoficationTypeConverter {
    @TypeConverter
    fun fromNotificationType(value: NotificationTypes): Int = value.ordinal

    @TypeConverter
    fun toNotificationType(value: Int): NotificationTypes = when(value) {
        0 -> NotificationTypes.NEW_FOLLOWERS
        1 -> NotificationTypes.LOST_FOLLOWERS
        2 -> NotificationTypes.BLOKCED_FOLLOWERS
        3 -> NotificationTypes.NEW_MEDIA_LIKERS
        4 -> NotificationTypes.NEW_MEDIA_COMMENTS
        5 -> NotificationTypes.STALKERS
        6 -> NotificationTypes.STORY_STALKERS
        else -> NotificationTypes.NEW_FOLLOWERS
    }
}
