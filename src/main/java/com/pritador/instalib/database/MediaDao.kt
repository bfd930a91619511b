/*
 * Gives Room access to an owner's posts in medias and to the users who liked or commented on them,
 * kept in media_liker and media_commenter, plus per-media rows in media_likes and media_comments.
 * Inserts and updates take whole entities. Deletes clear rows by media id or wipe a table. Reads
 * rank an owner's medias by likes, comments, views or likes plus comments, and count likers and
 * commenters per user. Most reads filter on owner_user_id, so callers pass the owner account's id.
 */
package com.pritador.instalib.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pritador.instalib.database.models.MediaCommenterModel
import com.pritador.instalib.database.models.MediaDeletedUserModel
import com.pritador.instalib.database.models.MediaLikerModel
import com.pritador.instalib.database.models.MediaModel
import com.pritador.instalib.database.models.UserCounterModel

@Dao
interface MediaDao {
    // region INSERTS
    @Insert
    fun insertMedias(medias: List<MediaModel>)

    /**
     * Together with the two overloads below it, chosen by entity type; each returns the new rowid
     * and aborts on a key clash.
     */
    @Insert
    fun insert(media: MediaModel): Long

    @Insert
    fun insert(commenter: MediaCommenterModel): Long

    @Insert
    fun insert(liker: MediaLikerModel): Long
    // endregion


    // region DELETES
    @Query("DELETE from medias where media_id = :mediaId")
    fun deleteByMediaId(mediaId: String)

    /**
     * owner_user_id > 0 matches every row with a positive owner id; rows with a zero, negative or
     * null owner are kept.
     */
    @Query("DELETE from medias where owner_user_id > 0")
    fun deleteAll()

    /**
     * Uses the same positive-owner rule as deleteAll, applied to media_commenter; deleteAllLikers
     * applies it to media_liker.
     */
    @Query("DELETE from media_commenter where owner_user_id > 0")
    fun deleteAllCommnenters()

    @Query("DELETE from media_liker where owner_user_id > 0")
    fun deleteAllLikers()

    /**
     * Clears only the per-media comment rows; the medias row itself stays.
     */
    @Query("DELETE from media_comments where media_id = :mediaId")
    fun deleteCommentsByMediaId(mediaId: String)

    @Query("DELETE from media_likes where media_id = :mediaId")
    fun deleteLikesByMediaId(mediaId: String)
    // endregion

    // region GET
    @Query("select * from user_media_deleted_comments where owner_user_id = :userId group by user_id having count(user_id) > 2")
    fun getUsersDeleteComment(userId: Long?): List<MediaDeletedUserModel>

    /**
     * Groups by user_id and keeps users with 3 or more rows, since the count must exceed 2: a user
     * with 2 rows is left out, one with 3 is kept. With select * and group by, SQLite takes the
     * other columns from one arbitrary row of each group.
     */
    @Query("select * from user_media_deleted_likes where owner_user_id = :userId group by user_id having count(user_id) > 2")
    fun getUsersDeleteLike(userId: Long?): List<MediaDeletedUserModel>

    @Query("select * from medias where owner_user_id = :userId")
    fun getUserMedias(userId: Long?): List<MediaModel>

    /**
     * Top 20 by liked_count; getTop10LikedMedias uses the same order cut at 10.
     */
    @Query("select * from medias where owner_user_id = :userId order by liked_count desc limit 20")
    fun getMostLikedMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by liked_count desc limit 10")
    fun getTop10LikedMedias(userId: Long?): List<MediaModel>

    /**
     * In ascending order SQLite sorts NULLs first, so medias with a null liked_count lead this
     * list.
     */
    @Query("select * from medias where owner_user_id = :userId order by liked_count asc limit 20")
    fun getLeastLikedMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by comment_count desc limit 20")
    fun getMostCommentedMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by comment_count desc limit 10")
    fun getTop10CommentMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by comment_count asc limit 20")
    fun getLeastCommentedMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by view_count desc limit 20")
    fun getMostViewedMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by view_count asc limit 20")
    fun getLeastViewedMedias(userId: Long?): List<MediaModel>

    /**
     * Ranks by likes plus comments. Example: 10 likes and 5 comments score 15, above 12 likes and
     * 0 comments. A null in either count makes the sum null, which sorts last in descending order.
     */
    @Query("select * from medias where owner_user_id = :userId order by (comment_count + liked_count) desc limit 20")
    fun getMostPopularMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by (comment_count + liked_count) asc limit 20")
    fun getLeastPopularMedias(userId: Long?): List<MediaModel>

    @Query("select * from medias where owner_user_id = :userId order by (comment_count + liked_count) desc limit 5")
    fun getTop5PopuplarMedias(userId: Long?): List<MediaModel>

    /**
     * Returns null when the owner has no media with that id.
     */
    @Query("select * from medias where owner_user_id = :userId and media_id = :mediaId")
    fun getUserMedia(userId: Long?, mediaId: String): MediaModel?

    @Query("select * from media_liker where media_id = :mediaId and owner_user_id = :userId")
    fun getLikerUser(mediaId: Long?, userId: Long?): MediaLikerModel

    /**
     * Matches by media and owner, not by commenter; when several rows match, Room returns the
     * first.
     */
    @Query("select * from media_commenter where media_id = :mediaId and owner_user_id = :userId")
    fun getCommenterUser(mediaId: Long?, userId: Long?): MediaCommenterModel

    @Query("select * from media_commenter where comment_id = :commentId and owner_user_id = :userId")
    fun getCommenterUserByCommentId(commentId: Long?, userId: Long?): MediaCommenterModel

    @Query("select * from media_commenter where media_id = :mediaId and owner_user_id = :userId")
    fun getCommentersUsers(mediaId: String, userId: Long?): List<MediaCommenterModel>

    /**
     * Reads media_likes rather than media_liker; returns null when this user has no like row for
     * the media.
     */
    @Query("select * from media_likes where media_id = :mediaId and user_id = :userId")
    fun getLikerUserByMediaId(mediaId: String, userId: Long?): MediaLikerModel?

    @Query("select user_id from media_likes where media_id = :mediaId and user_id not in (select user_id from media_likes where media_id = :mediaId and user_id = :userId)")
    fun getLikersUserIds(mediaId: String, userId: Long?): MutableList<Long>

    @Query("select * from medias where liked_user_id = :userId and owner_user_id = :ownerId")
    fun getUserLikedMyMedias(userId: Long?, ownerId: Long?): List<MediaModel>

    /**
     * Counts media_liker rows per user over media whose medias.id belongs to the owner, highest
     * first, at most 25 users. Example: a user with liker rows on 4 of the owner's medias gets
     * count 4.
     */
    @Query("select user_id, count(user_id) as count from media_liker where media_id in (select id from medias where owner_user_id = :userId) group by user_id ORDER BY COUNT(user_id) DESC limit 25")
    fun getMediaLikerCounts(userId: Long?): List<UserCounterModel>

    /**
     * Same counting as getMediaLikerCounts, over media_commenter, so a user with several comment
     * rows on one media counts each of them.
     */
    @Query("select user_id, count(user_id) as count from media_commenter where media_id in (select id from medias where owner_user_id = :userId) group by user_id ORDER BY COUNT(user_id) DESC limit 25")
    fun getMediaCommentersCounts(userId: Long?): List<UserCounterModel>
    // endregion

    @Update
    fun updateMedia(media: MediaModel)

    @Update
    fun updateMediaCommenter(commenter: MediaCommenterModel)

    @Update
    fun updateMediaLiker(liker: MediaLikerModel)
}
