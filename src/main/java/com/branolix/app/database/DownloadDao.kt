/*
 * Room DAO for downloaded posts and their download entries. Inserts replace existing rows on a key
 * conflict. The queries marked @Transaction load a post's related download rows within the same
 * transaction.
 */
package com.branolix.app.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.branolix.app.models.DownloadEntity
import com.branolix.app.models.DownloadedPostEntityModel
import com.branolix.app.models.PostWithDownloadsEntityModel
import java.util.ArrayList

@Dao
interface DownloadDao {

    /**
     * Returns the row id of the inserted or replaced post record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDownloadedPostEntity(downloadedPostEntity: DownloadedPostEntityModel): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllDownloads(downloadEntity: ArrayList<DownloadEntity>)

    @Transaction
    @Query("select * from downloaded_posts")
    fun getAllDownloadedPosts(): List<DownloadedPostEntityModel>

    @Transaction
    @Query("select * from downloaded_posts where savedPostId = :postId")
    fun getPostWithDownloads(postId: Int?): PostWithDownloadsEntityModel

    @Delete
    fun deleteAllDownloads(downloadEntity: List<DownloadEntity>)

    @Delete
    fun deleteDownloadedPost(downloadedPostEntity: DownloadedPostEntityModel)

}
