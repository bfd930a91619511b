/*
 * Gives Room access to engagement data kept for each owner account: gained_users and lost_users
 * rows keyed by owner_user_id, the users metadata table, and bookmarks. Writers insert or update
 * EngagedUserModel and InstaUserMetadataModel rows. Readers pass the owner's id and get lists
 * filtered by count or flag columns, or by membership in the followers and followings tables. Most
 * reads left join users on user_id, so an engaged row with no users match still comes back, with
 * the joined columns null. Methods marked @Transaction run their query, and any relation loading
 * Room adds, inside one transaction.
 */
package com.pritador.instalib.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.pritador.instalib.database.models.EngagedUserBookmarkedModel
import com.pritador.instalib.database.models.EngagedUserBookmarkedWithMetadataModel
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel

@Dao
interface EngagedUserDao {
    /**
     * Returns the new rowid. With no conflict strategy Room aborts on a key clash, so inserting an
     * engaged user that already exists throws instead of replacing it.
     */
    @Insert
    fun insertEngagedUser(engagedUser: EngagedUserModel): Long

    /**
     * Room inserts the list in one transaction, so one conflicting element aborts the whole batch.
     */
    @Insert
    fun insertEngagedUsers(engagedUsers: List<EngagedUserModel>)

    @Insert
    fun insertBookmarkedUser(bookmarkedUser: EngagedUserBookmarkedModel): Long

    /**
     * Follows the same abort-on-conflict rule as the other inserts; the result is the rowid of the
     * new metadata row.
     */
    @Insert
    fun inserUser(user: InstaUserMetadataModel): Long

    @Insert
    fun inserUsers(users: List<InstaUserMetadataModel>)

    @Update
    fun updateUser(user: InstaUserMetadataModel)

    @Update
    fun updateEngagedUser(engagedUser: EngagedUserModel)

    @Update
    fun updateEngagedUsers(engagedUsers: List<EngagedUserModel>)

    @Update
    fun updateUsers(users: List<InstaUserMetadataModel>)

    /**
     * Changes only the picture column and leaves the rest of the metadata row as stored. A null
     * userId matches no row, because a comparison with NULL is never true.
     */
    @Query("update users set profile_pic_url = :profilePicUrl where user_id = :userId")
    fun updateUserProfilePhoto(userId: Long?, profilePicUrl: String?)

    /**
     * Plain read of gained_users with no join to users, unlike getEngagedUsersWithMetadata, which
     * reads the same rows with the join.
     */
    @Query("select * from gained_users where owner_user_id = :userId")
    fun getGainedUsers(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("select * from lost_users where owner_user_id = :userId")
    fun getLostUsers(userId: Long?): List<EngagedUserWithMetadataModel>

    /**
     * Looks up lost_users by owner and user id; returns null when no row matches.
     */
    @Query("select * from lost_users where owner_user_id = :ownerId and user_id = :userId")
    fun getEngagedUser(ownerId: Long?, userId: Long?): EngagedUserModel?

    @Query("""
        select * from gained_users gu
            left join users u on gu.user_id = u.user_id where gu.owner_user_id = :userId
    """)
    /**
     * The left join keeps every gained_users row for the owner, even one with no users match.
     * select * returns the columns of both tables, including user_id from each.
     */
    @Transaction
    fun getEngagedUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from gained_users gu
            left join users u on gu.user_id = u.user_id where gu.owner_user_id = :ownerId and gu.user_id = :userId
    """)
    @Transaction
    fun getEngagedUserWithMetadata(ownerId: Long?, userId: Long?): EngagedUserWithMetadataModel

    @Query("""
        select * from users u
            left join mass_block_users mu on u.user_id = mu.user_id where u.user_id = :userId
    """)
    /**
     * Joins users to mass_block_users by user_id. A user with no mass_block_users row still comes
     * back, with the block-side columns null.
     */
    @Transaction
    fun getUserMetadata(userId: Long?): InstaUserMetadataModel

    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId
    """)
    /**
     * Uses the same join as getEngagedUsersWithMetadata, but over lost_users, with no extra filter
     * and no ordering.
     */
    @Transaction
    fun getMostEngagedUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId order by lu.engage_count desc limit 5
    """)
    /**
     * Sorts by engage_count from highest and keeps the first 5. SQLite sets no order among ties,
     * so when counts are equal at the cut, which rows appear can vary between calls.
     */
    @Transaction
    fun getMostEngagedTop5UsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.engage_count = 0
    """)
    /**
     * Keeps only rows whose engage_count is exactly 0; a null engage_count is not equal to 0, so
     * those rows are left out too.
     */
    @Transaction
    fun getLeastEngagedUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.has_tag_you = 1
    """)
    /**
     * Flag columns such as has_tag_you are compared as integers with 1, here and in the other flag
     * filters below.
     */
    @Transaction
    fun getTagYouUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>


    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.is_blocked = 1
    """)
    @Transaction
    fun getBlockMeUsers(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.is_fav = 1
    """)
    /**
     * Maps rows to EngagedUserBookmarkedWithMetadataModel. The rows are chosen by the is_fav
     * column on lost_users, not by the bookmarked_users table.
     */
    @Transaction
    fun getFavUsers(userId: Long?): List<EngagedUserBookmarkedWithMetadataModel>

    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.like_count = 0 and lu.comment_count = 0
    """)
    /**
     * Both counts must be exactly 0. Example: like_count 0 with comment_count 2 fails, and so does
     * like_count 1 with comment_count 0.
     */
    @Transaction
    fun getNoLikeOrCommentUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.comment_count > 0
    """)
    /**
     * Any comment_count above 0 qualifies. No ordering is applied, so the list is not ranked by
     * comments.
     */
    @Transaction
    fun getMostCommentUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.comment_count = 0
    """)
    /**
     * Mirror of getMostCommentUsersWithMetadata: only comment_count exactly 0;
     * getLeastLikeUsersWithMetadata below does the same with like_count.
     */
    @Transaction
    fun getLeastCommentUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.like_count = 0
    """)
    @Transaction
    fun getLeastLikeUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.like_count > 0 and u.is_follows_you = 0
    """)
    /**
     * is_follows_you is read from the joined users row. A lost_users row with no users match has a
     * null there and is dropped, so the left join acts like an inner join for this query.
     */
    @Transaction
    fun getMostLikeNotFollowUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.comment_count > 0 and u.is_follows_you = 0
    """)
    /**
     * Same rule as getMostLikeNotFollowUsersWithMetadata, with comment_count in place of
     * like_count; unmatched users rows are dropped the same way.
     */
    @Transaction
    fun getMostCommentNotFollowUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and lu.like_count > 0
    """)
    @Transaction
    fun getMostLikeUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    /**
     * Keeps users found in both followers and followings, among the user ids in this
     * owner's lost_users. Results are sorted by engage_count, highest first.
     */
    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select fi.user_id from followers fi where fi.user_id in ( 
                    select fo.user_id from followings fo where fo.user_id = fi.user_id
                ) and fi.user_id in (select lu.user_id from lost_users lu where lu.owner_user_id = :userId)
            )
            order by lu.engage_count desc
    """)
    /**
     * Example: a user id present in followers, in followings and in this owner's lost_users with
     * engage_count 7 comes before one with 3. An id found only in followers is dropped.
     */
    @Transaction
    fun getYourBesties(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select user_id from followers where user_id not in (
                    select user_id from followings where user_id = followers.user_id
                )
            )
    """)
    /**
     * Keeps lost_users rows whose user id is in followers and has no followings row with the same
     * id, that is, a follower the other side does not mirror.
     */
    @Transaction
    fun getFollowersIds(userId: Long?): List<Long>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select user_id from followings where user_id not in(
                    select user_id from followers where user_id = followings.user_id
                )
            )
    """)
    /**
     * Mirror of getFollowersIds: keeps ids that are in followings and have no followers row with
     * the same id.
     */
    @Transaction
    fun getFollowingsIds(userId: Long?): List<Long>

    /**
     * Both conditions on followings apply together, so a follower must be neither in followings with
     * a bff or bestie flag nor in followings at all.
     */
    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select user_id from followers
                    where user_id not in (select user_id from followings where is_bff_flag = 1 or is_bestie_flag = 1)
                    and user_id not in (select user_id from followings)
            )
    """)
    @Transaction
    fun getFollowersYouNotFollow(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select 
                    user_id
                from followings fo
                    left join chat_users cu on fo.user_id = cu.chat_user_id
                    where fo.user_id not in (select user_id from followers)
                    and fo.user_id not in(
                        select user_id from followers fi where fi.user_id = fo.user_id
                    )
            )
    """)
    /**
     * Keeps followings ids with no followers row of the same id. The chat_users join does not
     * change which ids the in list holds, because in ignores duplicates.
     */
    @Transaction
    fun getFollowingsNotFollowYou(userId: Long?): List<EngagedUserWithMetadataModel>

    /**
     * Keeps followings whose user id has a bff or bestie flag in followers or any followers row
     * with the same id.
     */
    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select 
                    user_id
                from followings fo
                    where user_id in (
                        select user_id from followers where is_bff_flag = 1 or is_bestie_flag = 1
                    )
                    or user_id in(
                        select user_id from followers fi where fi.user_id = fo.user_id
                    )
            )
    """)
    /**
     * Example: an id in followings that also has a followers row with both flags 0 still
     * qualifies, through the second branch.
     */
    @Transaction
    fun getFollowersYouFollow(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select 
                    user_id 
                    from followings 
                    where user_id not in (
                        select 
                        user_id 
                        from followers 
                    )
            )
    """)
    /**
     * Returns full rows with metadata for followings ids that have no followers row, the same set
     * getFollowingsIds selects with its correlated subquery.
     */
    @Transaction
    fun getFollowings(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select 
                    user_id 
                    from followers 
                    where user_id not in (
                        select 
                        user_id 
                        from followings 
                    )
            )
    """)
    /**
     * Returns full rows with metadata for followers ids that have no followings row.
     */
    @Transaction
    fun getFollowers(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select user_id from followers where is_bestie_flag = 1
            )
    """)
    /**
     * Picks rows only by is_bestie_flag = 1 in followers; is_bff_flag is not checked here.
     */
    @Transaction
    fun getYouMostLikedUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select 
                    user_id 
                    from followers 
                    where is_bestie_flag = 0
                    and is_bff_flag = 0
                    and user_id in (select user_id from followings where is_bestie_flag = 1 or is_bff_flag = 1)
                    and user_id not in (select user_id from followings where user_id = followings.user_id and is_bestie_flag = 0 and is_bff_flag = 0)
            )
    """)
    /**
     * Example: an id in followers with both flags 0, and in followings with is_bff_flag 1, passes
     * the first three conditions. The last condition then drops it if that id also has a
     * followings row with both flags 0.
     */
    @Transaction
    fun getYouLikeButNotFollowUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.user_id in (
                select 
                    user_id 
                    from followers 
                    where user_id in (select user_id from followings where is_bff_flag = 1 or is_bestie_flag = 1)
            )
    """)
    /**
     * Keeps followers ids that also have a followings row with either flag set; no like or comment
     * counts from lost_users are checked.
     */
    @Transaction
    fun getLikeOrCommentButNoFollowUsersWithMetadata(userId: Long?): List<EngagedUserWithMetadataModel>

    /**
     * The owner's users whose accounts are deleted or disabled.
     */
    @Query("""
        select * from lost_users lu 
            left join users u on lu.user_id = u.user_id where lu.owner_user_id = :userId and u.is_account_deleted_or_disabled = 1
    """)
    /**
     * Rows are mapped to InstaUserMetadataModel rather than the engaged model. Room returns an
     * empty list, not null, when nothing matches.
     */
    @Transaction
    fun getClosedAccounts(userId: Long?): List<InstaUserMetadataModel>?

    @Query("DELETE FROM bookmarked_users where user_id = :userId and owner_user_id = :ownerId")
    fun deleteBookmark(ownerId: Long?, userId: Long?)

    /**
     * The two union branches together cover every engage_count of 1 or more, highest first, and
     * union also drops duplicate rows. Rows with an engage_count of 0 or less are never returned.
     */
    @Query("select un.* from lost_users un where un.owner_user_id = :ownerId and un.engage_count >= 2 union select un.* from lost_users un where un.owner_user_id = :ownerId and un.engage_count = 1 order by engage_count desc")
    fun getUserListHaveCommentOrLike(ownerId: Long?): MutableList<EngagedUserModel>?
}
