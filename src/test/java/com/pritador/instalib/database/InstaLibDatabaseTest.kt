/*
 * Exercises InstaLibDatabase's DAOs directly on small hand-built rows, with no repository or
 * server in between. Each test inserts user metadata and relationship or media rows for its own
 * owner id, then checks that the DAO queries filter by owner, join the metadata and order or count
 * the rows as expected. All queries run on a background executor, and the expected lists follow
 * from the numbers seeded in each test.
 */
package com.pritador.instalib.database

import com.pritador.instalib.database.models.EngagedUserBookmarkedModel
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.database.models.MediaLikerModel
import com.pritador.instalib.database.models.MediaModel
import com.pritador.instalib.database.models.NotificationEntityModel
import com.pritador.instalib.database.models.StalkerCandidateEntityModel
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.database.models.StoryViewerModel
import com.pritador.instalib.enums.NotificationTypes
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each test uses its own owner account, as the database instance is shared. */
@RunWith(RobolectricTestRunner::class)
class InstaLibDatabaseTest {

    /**
     * getInstance returns the database shared with every other test in the process, which is why
     * each test keeps to its own owner id.
     */
    private val db = InstaLibDatabase.getInstance(RuntimeEnvironment.getApplication())

    /** Room refuses queries on the main thread, as in the app. */
    private fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Every metadata row is named user plus its id, and the name assertions rely on that.
     */
    private fun user(id: Long) = InstaUserMetadataModel().apply { userId = id; userName = "user$id" }

    /**
     * The two flags mean that the user follows the owner and that the owner follows the user.
     */
    private fun engaged(owner: Long, id: Long, follower: Boolean, following: Boolean) =
        EngagedUserModel().apply { ownerUserId = owner; userId = id; isFollower = follower; isYouFollowing = following }

    /**
     * This keeps the query's order, for assertions that check ranking.
     */
    private fun List<EngagedUserWithMetadataModel>.names() = map { it.userMetadataModel.userName }

    /**
     * This drops order, for queries whose sort is not under test.
     */
    private fun List<EngagedUserWithMetadataModel>.nameSet() = names().toSet()

    @Test
    fun relationshipsFollowTheFollowerSnapshots() = background {
        val dao = db.engagedUserDao()
        val owner = 100L
        // Metadata for users 1 to 5 has to exist before the joined queries return names.
        dao.inserUsers((1L..5L).map { user(it) })
        // First snapshot: followers 1, 2, 3; followings 2, 3, 4. Another owner's rows stay apart.
        dao.insertEngagedUsers(listOf(engaged(owner, 1, true, false), engaged(owner, 2, true, true),
            engaged(owner, 3, true, true), engaged(owner, 4, false, true), engaged(200, 4, true, false)))
        // The row owned by 200 never appears in owner 100's lists.
        assertEquals(setOf("user1", "user2", "user3"), dao.getFollowers(owner).nameSet())
        assertEquals(setOf("user2", "user3", "user4"), dao.getFollowings(owner).nameSet())
        assertEquals(setOf("user2", "user3"), dao.getFollowersYouFollow(owner).nameSet())
        assertEquals(listOf("user1"), dao.getFollowersYouNotFollow(owner).names())
        assertEquals(listOf("user4"), dao.getFollowingsNotFollowYou(owner).names())

        // Second snapshot: followers 2, 3, 5. The repository marks who left and who came.
        val snapshot = setOf(2L, 3L, 5L)
        // User 1 is in the stored followers but not in the new snapshot, so it is flagged as an
        // unfollower and stops counting as a follower.
        dao.getFollowersIds(owner).filter { it !in snapshot }.forEach { id ->
            dao.updateEngagedUser(dao.getEngagedUser(owner, id)!!.apply { isFollower = false; isUnfollower = true })
        }
        (snapshot - dao.getFollowersIds(owner).toSet()).forEach { id ->
            dao.insertEngagedUser(engaged(owner, id, true, false).apply { isNewFollower = true })
        }
        assertEquals(listOf("user1"), dao.getLostUsers(owner).names())
        assertEquals(listOf("user5"), dao.getGainedUsers(owner).names())
        // The ids come back unordered, so they are sorted before comparing.
        assertEquals(listOf(2L, 3L, 5L), dao.getFollowersIds(owner).sorted())

        // The counts work out as: new 1 (user5), lost 1 (user1), followers 3 (2, 3, 5), followings
        // 3 (2, 3, 4), and following-not-followed 1 (user4).
        val stats = db.userStatsDao().getDashboardStats(owner)
        assertEquals(listOf(1, 1, 3, 3, 1), listOf(stats.newFollowerCount, stats.lostFollowerCount,
            stats.followerCount, stats.followingCount, stats.followingNotFollowCount))
    }

    @Test
    fun engagementListsRankTheUsers() = background {
        val dao = db.engagedUserDao()
        val owner = 300L
        dao.inserUsers((11L..16L).map { user(it) })
        // User 11 is mutual, 12 and 14 are followers only, and 13 has no link. User 15 is followed
        // and liked four times, and user 16 tagged the owner twice.
        dao.insertEngagedUsers(listOf(engaged(owner, 11, true, true), engaged(owner, 12, true, false),
            engaged(owner, 13, false, false), engaged(owner, 14, true, false),
            engaged(owner, 15, false, true).apply { youLikedPostsCount = 4 },
            engaged(owner, 16, false, false).apply { taggedYouPostsCount = 2 }))
        // Likes are stored per post, then counted per user into the relationship rows.
        mapOf(11L to 5, 12L to 2, 13L to 7).forEach { (id, posts) ->
            repeat(posts) { post ->
                db.mediaDao().insert(MediaLikerModel().apply { userId = id; mediaId = "m$post"; ownerUserId = owner; isDelete = false })
            }
        }
        // Like rows counted per user, 11 with 5, 12 with 2 and 13 with 7, are written back into
        // likedPostsCount.
        dao.updateEngagedUsers(db.mediaDao().getMediaLikerCounts(owner).map { counter ->
            dao.getEngagedUser(owner, counter.userId)!!.apply { likedPostsCount = counter.count }
        })

        // Likers are sorted by count from most to least, 7, 5, 2, whether or not they follow.
        assertEquals(listOf("user13", "user11", "user12"), dao.getMostLikeUsersWithMetadata(owner).names())
        assertEquals(listOf(7L, 5L, 2L), dao.getMostLikeUsersWithMetadata(owner).map { it.engagedUserModel.likedPostsCount })
        // Only followers who liked appear here, from fewest likes up, so user13 is not included.
        assertEquals(listOf("user12", "user11"), dao.getLeastLikeUsersWithMetadata(owner).names())
        // User14 is the only follower with no likes.
        assertEquals(listOf("user14"), dao.getNoLikeOrCommentUsersWithMetadata(owner).names())
        assertEquals(listOf("user13"), dao.getMostLikeNotFollowUsersWithMetadata(owner).names())
        assertEquals(listOf("user13"), dao.getLikeOrCommentButNoFollowUsersWithMetadata(owner).names())
        assertEquals(listOf("user15"), dao.getYouLikeButNotFollowUsersWithMetadata(owner).names())
        assertEquals(listOf("user16"), dao.getTagYouUsersWithMetadata(owner).names())
        // User11 is the only mutual user in the data, and it also liked.
        assertEquals(listOf("user11"), dao.getYourBesties(owner).names())
        db.mediaDao().insertMedias((0..7).map { post -> MediaModel().apply { mediaId = "m$post"; userId = owner; ownerUserId = owner } })
        // User12's two likes fall on m0 and m1, which now exist as the owner's media.
        assertEquals(setOf("m0", "m1"), db.mediaDao().getUserLikedMyMedias(12, owner).map { it.mediaId }.toSet())

        dao.insertBookmarkedUser(EngagedUserBookmarkedModel().apply { ownerUserId = owner; userId = 12 })
        // User 99 has a bookmark but no relationship or metadata rows.
        dao.insertBookmarkedUser(EngagedUserBookmarkedModel().apply { ownerUserId = owner; userId = 99 })
        val favs = dao.getFavUsers(owner).associateBy { it.engagedUserBookmarkedModel.userId }
        assertEquals("user12", favs.getValue(12).userMetadataModel?.userName)
        assertEquals(2L, favs.getValue(12).engagedUserModel?.likedPostsCount)
        // A bookmark without a relationship row still appears, with a null engaged-user part.
        assertNull(favs.getValue(99).engagedUserModel)
        dao.deleteBookmark(owner, 12)
        assertEquals(listOf(99L), dao.getFavUsers(owner).map { it.engagedUserBookmarkedModel.userId })
    }

    @Test
    fun storyViewsAreCountedPerViewer() = background {
        val dao = db.storyDao()
        val owner = 400L
        // These helpers give every story and viewer the same owner.
        fun story(id: String, views: Int) = StoryModel().apply { storyId = id; userId = owner; viewCount = views }
        fun viewer(story: String, id: Long) = StoryViewerModel().apply { ownerUserId = owner; userId = id; storyId = story }
        // User 22 gets no metadata and no relationship row, so it counts as not following.
        db.engagedUserDao().inserUsers(listOf(user(21), user(23)))
        db.engagedUserDao().insertEngagedUsers(listOf(engaged(owner, 21, true, false), engaged(owner, 23, true, true)))
        dao.insertStories(listOf(story("s1", 3), story("s2", 2)))
        // On the next refresh only s2 is still up.
        dao.archiveAllStories()
        dao.insertStories(listOf(story("s2", 2)))
        assertEquals(listOf("s2"), dao.getActiveStories(owner).map { it.storyId })
        assertEquals(listOf("s1"), dao.getArchivedStories(owner).map { it.storyId })

        val viewers = listOf(viewer("s1", 21), viewer("s1", 22), viewer("s2", 21), viewer("s2", 23))
        dao.insertAllViewers(viewers)
        // Inserting the same viewers again must not change the counts below.
        dao.insertAllViewers(viewers) // fetched again: no double counting
        // User21 viewed both stories and user23 one; user22 is left out because it is not a
        // follower.
        assertEquals(listOf(21L to 2, 23L to 1), dao.getFollowerMostViewedCount(owner).map { it.userId to it.views })
        assertEquals(listOf(23L to 1, 21L to 2), dao.getFollowerLeastViewedCount(owner).map { it.userId to it.views })
        assertEquals(listOf(22L to 1), dao.getNotFollowMeMostViewedCount(owner).map { it.userId to it.views })
        assertEquals("user21", dao.getFollowerMostViewedCount(owner)[0].userName)

        // The order is fixed by viewer id before the joined fields are compared.
        val s2Viewers = dao.getStoryViewers("s2").sortedBy { it.storyViewer.userId }
        assertEquals(listOf("user21", "user23"), s2Viewers.map { it.userMetadataModel?.userName })
        // User21 is not followed by the owner and user23 is.
        assertEquals(listOf(false, true), s2Viewers.map { it.engagedUserModel?.isYouFollowing })

        // Raising s1 to 9 views puts it ahead of s2's 2.
        dao.updateStory(dao.getStoryById("s1")!!.apply { viewCount = 9 })
        assertEquals(listOf("s1", "s2"), dao.getMostViewedStories(owner).map { it.storyId })
    }

    @Test
    fun notificationsNewestFirstUntilTheOwnerDeletesThem() = background {
        val dao = db.notificationDao()
        val owner = 600L
        dao.insert(NotificationEntityModel(owner, NotificationTypes.NEW_FOLLOWERS))
        dao.insert(NotificationEntityModel(owner, NotificationTypes.LOST_FOLLOWERS))
        dao.insert(NotificationEntityModel(601, NotificationTypes.NEW_FOLLOWERS))
        // LOST_FOLLOWERS was inserted last, so it comes first.
        assertEquals(listOf(NotificationTypes.LOST_FOLLOWERS, NotificationTypes.NEW_FOLLOWERS), dao.getNotifications(owner).map { it.type })
        // Only owner 600's rows are removed, and owner 601 keeps its row.
        dao.delete(owner)
        assertEquals(0, dao.getNotifications(owner).size)
        assertEquals(1, dao.getNotifications(601).size)
    }

    @Test
    fun stalkerCandidatesUntilSeen() = background {
        val dao = db.stalkerCandidateDao()
        val owner = 500L
        db.engagedUserDao().inserUser(user(31))
        // User 31 has metadata and user 32 has none.
        dao.insert(StalkerCandidateEntityModel(31, owner))
        dao.insert(StalkerCandidateEntityModel(32, owner).apply { logDate = 1000 })
        val candidates = dao.getStalkerCandidates(owner).associateBy { it.stalkerCandidateEntityModel.userId }
        assertEquals(setOf(31L, 32L), candidates.keys)
        assertEquals("user31", candidates.getValue(31).userMetadataModel?.userName)
        assertNull(candidates.getValue(32).userMetadataModel)

        // User 32's logDate of 1000 is older than 2000, so it is removed, while user 31's row
        // remains.
        dao.deleteOld(2000)
        assertNull(dao.getStalkerCandidate(owner, 32))
        dao.updateAllSeen(owner)
        // Rows marked seen stay in the table but drop out of the candidate list.
        assertEquals(0, dao.getStalkerCandidates(owner).size)
        assertEquals(true, dao.getStalkerCandidate(owner, 31)?.isSeen)
    }
}
