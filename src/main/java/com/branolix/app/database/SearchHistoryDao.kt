/*
 * Room DAO that stores search history entries and reads them back for one owner.
 */
package com.branolix.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.branolix.app.models.SearchHistoryEntityModel

@Dao
interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchHistory(search: SearchHistoryEntityModel)

    /**
     * Returns only the rows whose ownerUserId matches, with the highest rowid first.
     */
    @Query("select * from SearchHistoryEntityModel where ownerUserId=:userId order by rowid desc")
    fun getSearchHistory(userId: Long?): List<SearchHistoryEntityModel>

    /**
     * Clears the history of every owner, not just one user.
     */
    @Query("delete from SearchHistoryEntityModel")
    fun deleteAllSearchHistory()
}
