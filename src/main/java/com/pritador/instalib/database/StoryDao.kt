/*
 * Gives Room access to an owner's stories and their viewers. Stories and viewers are inserted in
 * batches, then read back as active or archived by the type column, or ranked by total_view_count.
 * Viewer rankings join story_viewers to followers or lost_users to add a username and profile
 * picture for each user id, group by viewer, and keep 25. Most reads filter on owner_user_id.
 */
package com.pritador.instalib.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.database.models.StoryViewerModel
import com.pritador.instalib.database.models.StoryViewerWithMetadataModel
import com.pritador.instalib.database.models.UserStoryViewCountModel

@Dao
interface StoryDao {
    @Insert
    fun insertStories(stories: List<StoryModel>)

    @Insert
    fun insertAllViewers(viewers: List<StoryViewerModel>)

    @Update
    fun updateStory(story: StoryModel)

    /**
     * type is quoted with backticks because it is also an SQL keyword. Any type other than
     * 'archived' counts as active, but a null type fails both this query and getArchivedStories.
     */
    @Query("select * from stories where owner_user_id = :userId and `type` <> 'archived'")
    fun getActiveStories(userId: Long?): List<StoryModel>

    @Query("select * from stories where owner_user_id = :userId and `type` = 'archived'")
    fun getArchivedStories(userId: Long?): List<StoryModel>

    /**
     * Top 20 by total_view_count; getLeastViewedStories takes 20 from the low end, where SQLite
     * puts nulls first.
     */
    @Query("select * from stories where owner_user_id = :userId order by total_view_count desc limit 20")
    fun getMostViewedStories(userId: Long?): List<StoryModel>

    @Query("select * from stories where owner_user_id = :userId order by total_view_count asc limit 20")
    fun getLeastViewedStories(userId: Long?): List<StoryModel>

    /**
     * The storyId argument is compared with story_viewers.story_id.
     */
    @Query("select * from story_viewers where story_id = :storyId")
    fun getStoryViewers(storyId: String): List<StoryViewerWithMetadataModel>

    /**
     * Matches on platform_id; returns null when no story has that id.
     */
    @Query("select * from stories where platform_id = :id")
    fun getStoryById(id: String): StoryModel?

    @Query("update stories set isDefault = 0")
    fun archiveAllStories()

    /**
     * The results cover the viewers of the userId owner's stories, top 25 by
     * total_count.
     */
    @Query("""select su.user_id, uf.profile_pic_url, uf.username, su.total_count 
        from story_viewers su 
            left join followers uf on su.user_id = uf.user_id 
        where su.owner_user_id = :userId and su.is_follow = 1
            and uf.user_id in (select user_id from followers where user_id = uf.user_id)
        group by su.user_id order by total_count desc limit 25""")
    /**
     * group by su.user_id folds each viewer's rows into one, taking total_count from one row of
     * the group. The in-subquery keeps only rows with a followers match, so viewers the left join
     * left unmatched are dropped.
     */
    fun getFollowerMostViewedCount(userId: Long?): List<UserStoryViewCountModel>

    /**
     * Here the owner filter sits on the joined lost_users row, so viewers with no lost_users match
     * are dropped; results run from the lowest total_count, 25 at most.
     */
    @Query("select su.user_id, uf.profile_pic_url, uf.username, su.total_count from story_viewers su left join lost_users uf on su.user_id = uf.user_id where su.is_follow = 1 and uf.owner_user_id = :userId group by su.user_id order by total_count asc limit 25")
    fun getFollowerLeastViewedCount(userId: Long?): List<UserStoryViewCountModel>

    /**
     * is_follow = 0 picks viewers who do not follow. This query ranks highest first, and
     * getNotFolloweLeastViewedCount below uses the same filter ranked lowest first.
     */
    @Query("select su.user_id, uf.profile_pic_url, uf.username, su.total_count from story_viewers su left join lost_users uf on su.user_id = uf.user_id where su.is_follow = 0 and uf.owner_user_id = :userId group by su.user_id order by total_count desc limit 25")
    fun getNotFollowMeMostViewedCount(userId: Long?): List<UserStoryViewCountModel>

    @Query("select su.user_id, uf.profile_pic_url, uf.username, su.total_count from story_viewers su left join lost_users uf on su.user_id = uf.user_id where su.is_follow = 0 and uf.owner_user_id = :userId group by su.user_id order by total_count asc limit 25")
    fun getNotFolloweLeastViewedCount(userId: Long?): List<UserStoryViewCountModel>
}
