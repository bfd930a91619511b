/*
 * Reads and writes the app's signed-in accounts as AppUserModel rows in the users table through
 * Room, and one row is marked active by isDefault. To switch the active account, clear every flag
 * with updateAllDefaultToFalse first, then save the new default.
 */
package com.pritador.instalib.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pritador.instalib.database.models.AppUserModel

@Dao
interface AppUserDao {
    @Insert
    fun insert(appUser: AppUserModel): Long

    @Delete()
    fun delete(appUser: AppUserModel?)

    @Query("Delete from users where uid = :userId")
    fun deleteByUserId(userId: Long?)

    @Update()
    fun updateUser(appUser: AppUserModel)

    @Query("select * from users where user_id = :id")
    fun getUserById(id: String): AppUserModel

    /**
     * Returns null when no row has isDefault = 1; if several rows match, Room returns the first
     * one the query yields.
     */
    @Query("select * from users where isDefault = 1")
    fun getDefaultUser(): AppUserModel?

    @Query("select * from users")
    fun getAllUsers(): List<AppUserModel>

    @Query("update users set isDefault = 0")
    fun updateAllDefaultToFalse()

    @Update
    fun updateUsers(userList: List<AppUserModel>)
}
