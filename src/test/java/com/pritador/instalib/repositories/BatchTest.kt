/*
 * Runs the repository's batch methods for alice against a seeded server, then checks the reports
 * read back from what those methods stored. Each test gets a fresh SdkTestEnvironment from SEED
 * and runs a batch through batch(). It then changes the server (unfollow, block, unlike, delete a
 * comment), runs a later batch and compares the report contents. The order matters: the first run
 * only stores a snapshot, so the gained, lost and deleted lists fill from the second run on.
 */
package com.pritador.instalib.repositories

import com.pritador.instalib.SdkTestEnvironment
import com.pritador.instalib.enums.NotificationTypes
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The batch methods as the workers call them (with the account's user id), then the reports that read what they stored. */
@RunWith(RobolectricTestRunner::class)
class BatchTest {
    private lateinit var env: SdkTestEnvironment
    /**
     * These are getters, so each read goes through env after setUp has set it; a plain initializer
     * would touch the lateinit env while the class is built and throw.
     */
    private val repository get() = env.repository
    private val alice get() = env.user.userId

    @Before
    fun setUp() {
        env = SdkTestEnvironment(SEED, "alice")
    }

    @After
    fun tearDown() = env.close()

    /**
     * Runs a suspending batch method to completion with runBlocking inside env.background and
     * returns its result.
     */
    private fun <T> batch(block: suspend () -> T): T = env.background { runBlocking { block() } }

    /**
     * Takes the user names of a report, drops nulls and sorts them, so the assertions ignore the
     * report's order; a null list fails the test at the !!.
     */
    private fun names(users: List<com.pritador.instalib.database.models.EngagedUserWithMetadataModel>?) = users!!.mapNotNull { it.userMetadataModel.userName }.sorted()

    @Test
    fun followersGainedLostAndBlockingBetweenRuns() {
        // The first analysis stores the snapshot; there is nothing to compare it with yet.
        assertTrue(batch { repository.getUserFollowersAndFollowingsOnlyBatch(alice) })
        // bob, carol, dave and erin follow alice in SEED, where each follows pair is [follower,
        // followee]; alice's own follows of bob and frank do not make them followers.
        assertEquals(listOf("bob", "carol", "dave", "erin"), names(env.await(repository.getFollowers())))
        assertEquals(listOf<String>(), names(env.await(repository.getGainedUsers())))

        env.server.unfollow("carol", "alice")
        env.server.block("erin", "alice")
        env.server.follow("frank", "alice")
        assertTrue(batch { repository.getUserFollowersAndFollowingsBatch(alice) })
        assertEquals(listOf("frank"), names(env.await(repository.getGainedUsers())))
        // erin also left the followers, but because she blocked alice she appears in the blocked
        // report, not the lost one.
        assertEquals(listOf("carol"), names(env.await(repository.getLostUsers())))
        assertEquals(listOf("erin"), names(env.await(repository.getBlockMeUsers())))
        // These are followers alice follows too: bob, and frank now that he follows back.
        assertEquals(listOf("bob", "frank"), names(env.await(repository.getFollowersYouFollow())))
        val notified = env.background { repository.getNotifications() }.map { it.type }.toSet()
        assertEquals(setOf(NotificationTypes.NEW_FOLLOWERS, NotificationTypes.LOST_FOLLOWERS, NotificationTypes.BLOKCED_FOLLOWERS), notified)

        // The quick refresh reads only the newest followers and adds the new one.
        env.server.follow("gina", "alice")
        assertTrue(batch { repository.getLastFollowerChanges(alice, 1) })
        // frank, gained in the earlier run, stays in the list beside gina.
        assertEquals(listOf("frank", "gina"), names(env.await(repository.getGainedUsers())))
        assertEquals(listOf("bob", "dave", "frank", "gina"), names(env.await(repository.getFollowers())))

        env.server.unfollow("bob", "alice")
        assertTrue(batch { repository.getUserFollowersAndFollowingsQueryHashBatch(alice) })
        // carol, lost two runs earlier, stays beside bob, so lost users add up across runs.
        assertEquals(listOf("bob", "carol"), names(env.await(repository.getLostUsers())))
    }

    @Test
    fun mediaLikesAndCommentsDeletedBetweenRunsAndFeedCounts() {
        // The first analysis: the list of posts, then their likers and comments.
        batch { repository.getUserMediaDataOnlyBatch(alice) }
        // These are the like counts of alice's two posts, most first: 3 from bob, carol and dave,
        // and 1 from bob on the video; bob's post, which alice liked, is not included.
        assertEquals(listOf(3, 1), env.await(repository.getMostLikedMedias())!!.map { it.likeCount })
        batch { repository.getUserMediaDataWithThinkBatch(alice) }
        // Expects every stored media to have a nonzero lastUpdateDate after this run.
        assertEquals(listOf<Long>(), env.background { repository.getDbUserMedias() }.map { it.lastUpdateDate }.filter { it == 0L })
        env.server.unlike("carol", 3000000001)
        env.server.deleteComment(7000000002)
        batch { repository.getUserMediaDataBatch(alice) }

        assertEquals(listOf("carol"), env.await(repository.getUsersDeleteLike())!!.map { it.userName })
        assertEquals(listOf("dave"), env.await(repository.getUsersDeleteComment())!!.map { it.userName })
        val likers = env.await(repository.getMostLikeUsers())!!
        // bob liked both posts and dave the first one; carol is gone after taking back her like,
        // and dave's deleted comment leaves bob as the only commenter.
        assertEquals(listOf("bob" to 2L, "dave" to 1L), likers.map { it.userMetadataModel.userName to it.engagedUserModel.likedPostsCount })
        assertEquals(listOf("bob"), names(env.await(repository.getMostCommentUsers())))
        env.server.unlike("bob", 3000000002)
        batch { repository.getUserMediaDataQueryHashBatch(alice) }
        // This run adds bob, whose like on the video is gone, and keeps carol from the earlier
        // run.
        assertEquals(listOf("bob", "carol"), env.await(repository.getUsersDeleteLike())!!.mapNotNull { it.userName }.sorted())

        batch { repository.getLikedFeedsBatch(alice) }
        batch { repository.getTaggedFeedsBatch(alice) }
        // alice liked only bob's post, and only carol's post tags alice.
        assertEquals(listOf("bob"), names(env.await(repository.getYouMostLikedUsers())))
        assertEquals(listOf("carol"), names(env.await(repository.getTagYouUsers())))
    }

    @Test
    fun storyViewersAndTheMostWatchingFollowers() {
        // The follower snapshot comes first: the counts below keep to the followers bob and carol,
        // and the candidates list holds frank, who does not follow alice.
        assertTrue(batch { repository.getUserFollowersAndFollowingsOnlyBatch(alice) })
        batch { repository.getUserStoriesBatch(alice) }

        val viewers = env.await(repository.getStoryViewers(env.server.storyId(5000000002)))!!
        assertEquals(listOf("bob", "frank"), viewers.mapNotNull { it.userMetadataModel?.userName }.sorted())
        val watching = env.await(repository.getFollowerMostViewedCount())!!
        // bob saw the first two stories and carol the first; dave's view of the third story is not
        // in this count.
        assertEquals(listOf("bob" to 2, "carol" to 1), watching.map { it.userName to it.views })
        assertEquals(listOf("frank"), env.background { repository.getStalkerCandidates() }.map { it.userMetadataModel?.userName })

        // An archived story's viewers, its id as the archive screen joins it (", ").
        batch { repository.getUserArchivedStoryViewersBatch(alice, listOf("5000000099_1", " " + env.server.storyId(5000000003))) }
        // Only dave, the third story's viewer, is expected: 5000000099_1 matches no seed story,
        // and the second id still carries the leading space.
        assertEquals(listOf("dave"), env.await(repository.getStoryViewers(env.server.storyId(5000000003)))!!.map { it.userMetadataModel?.userName })
    }

    private companion object {
        /**
         * Each follows pair is [follower, followee]; the posts and stories hold the likes, tags,
         * comments and viewers that the tests count.
         */
        val SEED = """
            {"pageSize": 1,
             "accounts": [{"username": "alice"}, {"username": "bob"}, {"username": "carol"}, {"username": "dave"},
                          {"username": "erin"}, {"username": "frank"}, {"username": "gina"}],
             "follows": [["bob", "alice"], ["carol", "alice"], ["dave", "alice"], ["erin", "alice"], ["alice", "bob"], ["alice", "frank"]],
             "posts": [
               {"pk": 3000000001, "owner": "alice", "likes": ["bob", "carol", "dave"], "tags": ["bob"],
                "comments": [{"pk": 7000000001, "user": "bob", "text": "nice"}, {"pk": 7000000002, "user": "dave", "text": "meh"}]},
               {"pk": 3000000002, "owner": "alice", "type": "video", "likes": ["bob"], "views": 5},
               {"pk": 3000000003, "owner": "bob", "likes": ["alice"]},
               {"pk": 3000000004, "owner": "carol", "tags": ["alice"]}],
             "stories": [
               {"pk": 5000000001, "owner": "alice", "viewers": ["bob", "carol"]},
               {"pk": 5000000002, "owner": "alice", "type": "video", "viewers": ["bob", "frank"]},
               {"pk": 5000000003, "owner": "alice", "ago": 172800, "viewers": ["dave"]}]}
        """.trimIndent()
    }
}
