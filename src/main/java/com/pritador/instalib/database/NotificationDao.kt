/*
 * Stores and clears the app's notification entries per account and reads them newest first by
 * date. The NotificationTypes column is written through NotoficationTypeConverter as its ordinal.
 */
package com.pritador.instalib.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pritador.instalib.database.models.NotificationEntityModel
import com.pritador.instalib.enums.NotificationTypes

@Dao
interface NotificationDao {
    @Insert
    fun insert(notification: NotificationEntityModel): Long

    @Query("SELECT * FROM notifications WHERE userId = :userId ORDER BY date DESC")
    fun getNotifications(userId: Long?): List<NotificationEntityModel>

    @Query("DELETE FROM notifications WHERE userId = :userId")
    fun delete(userId: Long?)

    /**
     * type is bound through the converter as an ordinal, so reordering NotificationTypes changes
     * which stored rows this delete matches.
     */
    @Query("DELETE FROM notifications WHERE userId = :userId AND type = :type")
    fun delete(userId: Long?, type: NotificationTypes)

    @Query("DELETE FROM notifications")
    fun deleteAll()
}
