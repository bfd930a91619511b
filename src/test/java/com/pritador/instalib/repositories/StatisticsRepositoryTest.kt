/*
 * Calls IRepository methods for single answers and paged lists from a seeded server, and in the
 * last test reads database lists built from rows the test inserts itself. Each test gets a fresh
 * SdkTestEnvironment from SEED as alice. It reads asynchronous calls through env.await and
 * blocking ones through env.background, and checks the values that follow from SEED. The paging
 * tests depend on the seed's page sizes: followers come two to a page and other lists one, so
 * several lists take more than one request, and failLaterPages shows what is kept when the later
 * requests fail.
 */
package com.pritador.instalib.repositories

import com.pritador.instalib.SdkTestEnvironment
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** IRepository as the app reaches it (InstalibSDK.repository), over a real database and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StatisticsRepositoryTest {
    private lateinit var env: SdkTestEnvironment
    /**
     * These are getters, so each read goes through env only after setUp has set the lateinit
     * field.
     */
    private val repository get() = env.repository
    /**
     * Returns the numeric id the server gave an account, for every call that takes a user id.
     */
    private fun pk(username: String) = env.server.pk(username)

    @Before
    fun setUp() {
        env = SdkTestEnvironment(SEED, "alice")
    }

    @After
    fun tearDown() = env.close()

    @Test
    fun currentUserDetailAndAnEndedSession() {
        val me = env.await(repository.getCurrentUser())!!.user!!
        // Expects alice's name, id and email as set in SEED.
        assertEquals(listOf<Any?>("alice", pk("alice"), "alice@example.com"), listOf(me.username, me.pk, me.email))
        val detail = env.await(repository.getFriendDetail(me.pk))!!.user!!
        // Expects follower_count 2 (bob and carol follow alice), following_count 2 (bob and carol,
        // since the request to dave is still pending) and media_count 0 (alice owns no post).
        assertEquals(listOf(2, 2, 0), listOf(detail.follower_count, detail.following_count, detail.media_count))

        // Without a valid session the answer is null, which the app treats as a logout.
        env.server.endSessions("alice")
        assertNull(env.await(repository.getCurrentUser()))
    }

    @Test
    fun followersOfAUserOverSeveralPages() {
        val followers = env.await(repository.getUserFollowers(pk("bob")))!!
        // All five of bob's followers arrive over three pages of two, two and one, in the reverse
        // of their order in SEED; a null next_max_id shows no page is left.
        assertEquals(listOf("frank", "erin", "dave", "carol", "alice"), followers.users!!.map { it.username })
        assertNull(followers.next_max_id)
    }

    @Test
    fun pagedListsKeepTheirFirstPageWhenALaterPageFails() {
        env.server.failLaterPages(500)
        val bob = pk("bob")
        // After failLaterPages(500), each list is expected to hold exactly its first page. Here
        // that is two followers, frank and erin, since followers come two to a page.
        assertEquals(listOf("frank", "erin"), env.await(repository.getUserFollowers(bob))!!.users!!.map { it.username })
        val graphFollowers = env.await(repository.getUserFollowersQueryHash(bob))!!.data!!.user!!.edge_followed_by!!.edges!!
        assertEquals(listOf("frank", "erin"), graphFollowers.map { it.node?.username })
        // alice follows bob and carol, one to a page, so only carol comes back.
        assertEquals(listOf("carol"), env.await(repository.getUserFollowing(pk("alice")))!!.users!!.map { it.username })
        // Of bob's two posts only BobPost2 comes back, in both the list and the GraphQL form.
        assertEquals(listOf("BobPost2"), env.await(repository.getUserMedias(bob))!!.items!!.map { it.code })
        val graphMedias = env.await(repository.getUserMediasQueryHash(bob))!!.data!!.user!!.edge_owner_to_timeline_media!!.edges!!
        assertEquals(listOf("BobPost2"), graphMedias.map { it.node?.shortcode })
        // The first of the two comments, carol's "Nice", comes back; for alice's story with
        // viewers bob and carol, only carol comes back.
        assertEquals(listOf("Nice"), env.await(repository.getMediaComments(env.server.mediaId(3000000001)))!!.comments!!.map { it.text })
        assertEquals(listOf("carol"), env.await(repository.getUserStorViewers(env.server.storyId(5000000003)))!!.users!!.map { it.username })
    }

    @Test
    fun graphqlListsOfAnAccountThatBlockedTheViewerComeWithoutTheUser() {
        env.server.block("bob", "alice")
        // Once bob blocks alice, both GraphQL answers still arrive, but their data.user is null,
        // so callers must check it before reading the edges.
        assertNull(env.await(repository.getUserFollowersQueryHash(pk("bob")), 5)!!.data!!.user)
        assertNull(env.await(repository.getUserMediasQueryHash(pk("bob")), 5)!!.data!!.user)
    }

    @Test
    fun friendshipStatusForManyIds() {
        val ids = listOf("bob", "carol", "dave", "erin").map { pk(it) }
        // 999 is no seed account: the answer holds one status for each of the four known ids, in
        // the order given, and none for 999.
        val statuses = env.await(repository.getFriendStatusMany(ArrayList(ids + 999L)))!!
        assertEquals(ids, statuses.map { it.id })
        // alice follows bob and carol. Her request to dave, who is private, is pending, so
        // following is false and outgoing_request is true for him. erin has neither.
        assertEquals(listOf(true, true, false, false), statuses.map { it.friendship?.following })
        assertEquals(listOf(false, false, true, false), statuses.map { it.friendship?.outgoing_request })
    }

    @Test
    fun followThenUnfollowChangesTheServersState() {
        val erin = pk("erin")
        // Follows erin and reads the result back asynchronously; unfollowUserSync and
        // friendshipShow block, so they run in env.background.
        assertEquals(true, env.await(repository.followUser(erin))!!.friendship_status?.following)
        assertEquals(true, env.await(repository.friendshipShowAsync(erin))!!.following)
        assertEquals(false, env.background { repository.unfollowUserSync(erin) }!!.friendship_status?.following)
        assertEquals(false, env.background { repository.friendshipShow(erin) }!!.following)
    }

    @Test
    fun storiesOfAUser() {
        val items = env.await(repository.getUserStories(pk("bob")))!!.items!!
        // Story ids are the story pk and the owner's pk joined by an underscore. media_type is 1
        // for the image and 2 for the video, whose url starts with the server's baseUrl.
        assertEquals(listOf("5000000001_${pk("bob")}", "5000000002_${pk("bob")}"), items.map { it.id })
        assertEquals(listOf(1, 2), items.map { it.media_type })
        assertEquals("${env.server.baseUrl()}/media/s_5000000002.mp4", items[1].video_versions!![0].url)
    }

    @Test
    fun postDetailByShortcode() {
        val post = env.await(repository.getPostDetail("BobPost1"))!!
        // BobPost1 is a carousel, reported as GraphSidecar, with bob's caption and 2 likes (alice
        // and carol); its children, an image then a video, map to isVideo false, true.
        assertEquals(listOf<Any?>("GraphSidecar", "bob", pk("bob"), "Two in one", 2), listOf(post.__typename, post.userName, post.userId, post.text, post.likeCount))
        assertEquals(listOf(false, true), post.feedNodeModel!!.map { it.isVideo })

        // The same post read by shortcode gives a node with its owner and two sidecar children,
        // and getUserFromPostDetailSync gives its owner's id.
        val node = env.background { repository.getPostDetailByShortcode("BobPost1") }
        assertEquals(listOf<Any?>("bob", 2), listOf(node.owner?.username, node.edge_sidecar_to_children?.edges?.size))
        assertEquals(pk("bob"), env.background { repository.getUserFromPostDetailSync("BobPost1") }?.userId)
    }

    @Test
    fun searchResults() {
        // Accounts the viewer follows come first among equal matches.
        val found = env.await(repository.searchUsers("r"))!!.users!!.map { it.user?.username }
        // The names holding "r" are carol, erin and frank. carol is the one alice follows, so she
        // leads, then erin and frank in that order.
        assertEquals(listOf("carol", "erin", "frank"), found)
    }

    @Test
    fun databaseListsOfTheCurrentUser() {
        val alice = pk("alice")
        // Rows are written straight to the database, with no batch. alice's engagements are with
        // bob (both ways), carol (follower only) and erin (followed only). One more row, for
        // frank, is owned by gina, so alice's lists must leave it out.
        env.background {
            for (name in listOf("bob", "carol", "erin", "frank")) {
                repository.insertUser(InstaUserMetadataModel().apply { userId = pk(name); userName = name })
            }
            fun engaged(owner: Long, name: String, follower: Boolean, following: Boolean) = repository.insertUserEngagement(
                EngagedUserModel().apply { ownerUserId = owner; userId = pk(name); isFollower = follower; isYouFollowing = following }
            )
            engaged(alice, "bob", follower = true, following = true)
            engaged(alice, "carol", follower = true, following = false)
            engaged(alice, "erin", follower = false, following = true)
            engaged(pk("gina"), "frank", follower = true, following = false)
        }
        // carol follows alice without being followed back; bob is mutual, and frank's row belongs
        // to gina.
        assertEquals(listOf("carol"), env.await(repository.getFollowersYouNotFollow())!!.map { it.userMetadataModel.userName })
        // erin is followed by alice but does not follow her back.
        assertEquals(listOf("erin"), env.await(repository.getFollowingsNotFollowYou())!!.map { it.userMetadataModel.userName })
    }

    private companion object {
        /**
         * pageSizes sets two to a page for followers beside the default pageSize of 1. Each
         * follows pair is [follower, followee], and requests holds alice's pending request to the
         * private dave.
         */
        val SEED = """
            {"pageSize": 1, "pageSizes": {"followers": 2},
             "accounts": [
               {"username": "alice", "full_name": "Alice", "email": "alice@example.com"},
               {"username": "bob", "full_name": "Bob"}, {"username": "carol", "full_name": "Carol"},
               {"username": "dave", "full_name": "Dave", "is_private": true}, {"username": "erin", "full_name": "Erin"},
               {"username": "frank", "full_name": "Frank"}, {"username": "gina", "full_name": "Gina"}],
             "follows": [["alice", "bob"], ["carol", "bob"], ["dave", "bob"], ["erin", "bob"], ["frank", "bob"],
                         ["alice", "carol"], ["bob", "alice"], ["carol", "alice"]],
             "requests": [["alice", "dave"]],
             "posts": [{"pk": 3000000001, "owner": "bob", "code": "BobPost1", "type": "carousel", "children": ["image", "video"],
                        "caption": "Two in one", "likes": ["alice", "carol"],
                        "comments": [{"user": "carol", "text": "Nice", "ago": 120}, {"user": "alice", "text": "Thanks", "ago": 60}]},
                       {"pk": 3000000002, "owner": "bob", "code": "BobPost2", "type": "image"}],
             "stories": [{"pk": 5000000001, "owner": "bob", "type": "image", "ago": 600},
                         {"pk": 5000000002, "owner": "bob", "type": "video", "ago": 300},
                         {"pk": 5000000003, "owner": "alice", "type": "image", "viewers": ["bob", "carol"]}]}
        """
    }
}
