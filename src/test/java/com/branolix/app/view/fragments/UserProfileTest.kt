/*
 * Tests search, another user's profile with its tabs, highlights and profile photo under
 * Robolectric, with accounts and posts seeded on env's server. NavHostTestActivity builds a nav
 * host from the graph and start destination named in its intent, so a test can open any nav_main
 * destination with arguments. host() starts one and adds it to started, so tearDown can close its
 * downloader. shown() reaches the current destination through the activity's primary navigation
 * fragment. Assertions read views and adapters, the DAOs through env.background, and the
 * repository.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.testing.WorkManagerTestInitHelper
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.adapters.SearchUserListAdapter
import com.branolix.app.models.SearchHistoryEntityModel
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.HighlightActivity
import com.branolix.app.waitFor
import com.pritador.instalib.database.models.InstaUserMetadataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A BaseActivity showing the intent's "graph" from its "start" destination with the intent's extras, as a tab would. */
class NavHostTestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A FrameLayout with the nav_host_fragment id is the whole content view, giving the host
        // fragment a container.
        setContentView(FrameLayout(this).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        // Committed at once, because the host's navController can only be read after the fragment
        // has been created.
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
        // Both extras default to 0 when missing, and 0 is never a valid resource id, so callers
        // must pass graph and start.
        val graph = host.navController.navInflater.inflate(intent.getIntExtra("graph", 0))
        // Overrides the graph's own start destination, so one graph serves every destination the
        // tests open.
        graph.startDestination = intent.getIntExtra("start", 0)
        // All of the intent's extras, graph and start included, become the start destination's
        // arguments.
        host.navController.setGraph(graph, intent.extras)
    }
}

/** Search (J37), another user's profile (J38) with its tabs (J39), highlights (J40) and profile photo (J44). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class UserProfileTest {
    private val env get() = TestApp.app.env
    /**
     * A fresh model on every access, holding bob's server key and name; it is passed as the "user"
     * argument.
     */
    private val bob get() = InstaUserMetadataModel().apply { userId = env.server.pk("bob"); userName = "bob" }

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)
        BaseActivity.currentUser = env.user
    }

    /**
     * Every activity built by host(), or by a test itself, so tearDown can close each one's
     * downloader.
     */
    private val started = mutableListOf<BaseActivity>()

    @After
    fun tearDown() {
        started.forEach { it.downloadHelper?.getDownloader()?.close() }
        BaseActivity.currentUser = null
    }

    /**
     * The intent names nav_main and the start destination, then adds args, which become the
     * destination's arguments.
     */
    private fun host(start: Int, args: Bundle = Bundle()) = Robolectric.buildActivity(NavHostTestActivity::class.java,
        Intent(TestApp.app, NavHostTestActivity::class.java).putExtra("graph", R.navigation.nav_main).putExtra("start", start).putExtras(args)).setup().get().also { started += it }

    /**
     * The activity's primary fragment is the NavHostFragment, and that host's own primary fragment
     * is the destination shown.
     */
    private fun shown(activity: BaseActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    private fun searchList(activity: BaseActivity) = activity.findViewById<RecyclerView>(R.id.recyclerview_search)
    /**
     * The usernames in the adapter's filtered list; an entry may be null.
     */
    private fun listed(activity: BaseActivity) = (searchList(activity).adapter as SearchUserListAdapter).filteredUsers.map { it?.username }

    private fun profile(): UserProfileFragment {
        // Opens bob's profile directly as the start destination; the cast fails if anything else
        // is shown.
        val activity = host(R.id.userProfileFragment2, Bundle().apply { putSerializable("user", bob) })
        return shown(activity) as UserProfileFragment
    }

    private fun text(f: Fragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()
    /**
     * Reads the downloaded posts on env's background thread and keeps their ids.
     */
    private fun downloadedIds() = env.background { AppPreferences.db.downloadDao().getAllDownloadedPosts() }.map { it.postId }

    @Test
    fun searchFindsAUserKeepsItInTheHistoryAndOpensTheirProfile() {
        // an earlier search, listed before anything is typed
        env.background { AppPreferences.db.searchHistoryDao().insertSearchHistory(SearchHistoryEntityModel().apply { userId = 1; userName = "carol"; ownerUserId = env.user.userId!! }) }
        // carol's history row is stored before the screen opens, so she is listed while the query
        // is empty.
        val search = host(R.id.searchFragment2)
        waitFor { listed(search) == listOf("carol") }
        // Typing replaces the history with the server's results for "bob".
        search.findViewById<EditText>(R.id.txt_search).setText("bob")
        waitFor { listed(search) == listOf("bob") && searchList(search).childCount == 1 }
        // bookmarked from its row, then not: no bookmark is kept for the next screens
        val bookmark = searchList(search).getChildAt(0).findViewById<View>(R.id.btn_bookmark)
        // Reads the stored BookmarkedUsers array, which is null when the key is missing, so the
        // second wait needs an empty array actually stored.
        val bookmarked = { AppPreferences.appStorage.getObject("BookmarkedUsers", Array<Long>::class.java, null)?.toList() }
        bookmark.performClick()
        waitFor { bookmarked() == listOf(bob.userId) }
        bookmark.performClick()
        waitFor { bookmarked() == emptyList<Long>() }
        // Tapping the row opens bob's profile inside the same activity.
        searchList(search).getChildAt(0).performClick()

        waitFor { (shown(search) as? UserProfileFragment)?.userMetadata?.userId == bob.userId }
        // the friendship the search fetched: not followed
        assertEquals(View.VISIBLE, shown(search)!!.requireView().findViewById<View>(R.id.btn_follow).visibility)
        val history = env.background { AppPreferences.db.searchHistoryDao().getSearchHistory(env.user.userId) }
        // bob, the newest search, comes before carol.
        assertEquals(listOf("bob", "carol"), history.map { it.userName })
        // a new search screen lists the history, newest first, before anything is typed
        val again = host(R.id.searchFragment2)
        waitFor { listed(again) == listOf("bob", "carol") }
    }

    @Test
    fun searchOpensAPrivateUnfollowedUserInInstagram() {
        // carol is a private account that the current user does not follow.
        env.server.addAccount("""{"username": "carol", "is_private": true}""")
        val search = host(R.id.searchFragment2)
        search.findViewById<EditText>(R.id.txt_search).setText("carol")
        waitFor { listed(search) == listOf("carol") && searchList(search).childCount == 1 }
        searchList(search).getChildAt(0).performClick()

        waitFor { shadowOf(search).peekNextStartedActivity() != null }
        // The private profile opens in Instagram through its _u address, and the search screen
        // stays current instead of a profile opening.
        assertEquals("http://instagram.com/_u/carol", shadowOf(search).nextStartedActivity.dataString)
        assertTrue(shown(search) is SearchFragment)
    }

    @Test
    fun profileShowsCountsTabsWithPagesOfPostsDownloadsASelectionAndFollows() {
        // bob has one IGTV post, three image posts and one video story.
        env.server.addPost("""{"owner": "bob", "igtv": true}""")
        repeat(3) { env.server.addPost("""{"owner": "bob", "type": "image"}""") }
        env.server.postStory("bob", "video")
        val profile = profile()
        // The count of 4 includes the IGTV post along with the three images.
        waitFor { text(profile, R.id.txt_post_count) == "4" }
        assertEquals(listOf("0", "1"), listOf(text(profile, R.id.txt_follower_count), text(profile, R.id.txt_following_count)))
        // the stand-in pages by three: the grid asks for the second page when its last row shows
        val tab = { i: Int -> profile.pageFragments[i]!!.requireView().findViewById<RecyclerView>(R.id.user_posts_recyclerview) }
        val grid = { tab(0) }
        // Tab 0 holds all four posts, tab 1 the story and tab 2 the IGTV post. With pages of
        // three, tab 0 reaching 4 shows that the second page was fetched.
        waitFor { (0..2).map { tab(it).adapter?.itemCount } == listOf(4, 1, 1) }

        // the IGTV tab: a row picked, selection mode left and entered again: the row is no longer picked
        val pager = profile.requireView().findViewById<ViewPager>(R.id.viewpager)
        // Clicks the toolbar view with the given id in the profile.
        val toolbar = { id: Int -> profile.requireView().findViewById<View>(id).performClick() }
        val picked = { tab(2).getChildAt(0).findViewById<CheckBox>(R.id.checkbox) }
        pager.currentItem = 2
        // nav_file_download turns on selection mode, so the row checkboxes show.
        toolbar(R.id.nav_file_download)
        waitFor { picked().visibility == View.VISIBLE }
        tab(2).getChildAt(0).performClick()
        // nav_menu turns selection mode off and hides the checkboxes.
        toolbar(R.id.nav_menu)
        waitFor { picked().visibility == View.GONE }
        toolbar(R.id.nav_file_download)
        waitFor { picked().visibility == View.VISIBLE }
        // Turning selection mode back on starts with no row picked.
        assertEquals(false, picked().isChecked)
        toolbar(R.id.nav_menu)
        pager.currentItem = 0

        // selection mode from the toolbar, two posts picked, downloaded
        profile.requireView().findViewById<View>(R.id.nav_file_download).performClick()
        grid().scrollToPosition(0)
        // The first two rows of the grid must be laid out before they can be tapped.
        waitFor { grid().childCount >= 2 }
        grid().getChildAt(0).performClick()
        grid().getChildAt(1).performClick()
        // The tab's own btn_download downloads the rows picked in it.
        profile.pageFragments[0]!!.requireView().findViewById<View>(R.id.btn_download).performClick()
        waitFor { downloadedIds().size == 2 }
        // The two downloaded ids are the first two of the tab's feedItems, in either order.
        assertEquals((profile.pageFragments[0] as PagerPostFragment).feedItems!!.take(2).map { it.id }.toSet(), downloadedIds().toSet())

        profile.requireView().findViewById<View>(R.id.btn_follow).performClick()
        waitFor { profile.requireView().findViewById<View>(R.id.btn_unfollow).visibility == View.VISIBLE }
        // After the follow, the server reports following, bob's follower count goes from 0 to 1,
        // and the engaged-user record marks him as followed; that record is polled because it is
        // written later.
        assertEquals(true, env.background { env.repository.friendshipShow(bob.userId) }?.following)
        assertEquals(1, env.background { env.repository.getFriendDetailSync(bob.userId) }?.user?.follower_count)
        waitFor { env.background { env.repository.getEngagedUser(bob.userId) }?.isYouFollowing == true }
    }

    @Test
    fun tabsOfAProfileWithNothingPostedStayEmptyAfterATabSwitchAndDownloadNoStory() {
        val profile = profile()
        // For each of the three tabs, the visibility of its empty layout and its load-more
        // progress; an entry is null when a page or its view is missing.
        val states = { (0..2).map { i -> listOf(R.id.lyt_empty, R.id.loadmore_progress).map { profile.pageFragments[i]?.view?.findViewById<View>(it)?.visibility } } }
        val empty = List(3) { listOf(View.VISIBLE, View.GONE) }
        waitFor { states() == empty }
        // another tab and back, as the bottom navigation detaches and attaches this tab's host: the pages' views are rebuilt
        val host = profile.requireActivity().supportFragmentManager.primaryNavigationFragment!!
        // Detach and then attach destroys and rebuilds the views below the host, as switching tabs
        // does.
        host.parentFragmentManager.beginTransaction().detach(host).commitNow()
        host.parentFragmentManager.beginTransaction().attach(host).commitNow()
        waitFor { states() == empty }

        // a download of the stories tab with no stories ends and closes its progress dialog
        profile.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        profile.requireView().findViewById<View>(R.id.nav_file_download).performClick()
        profile.pageFragments[1]!!.requireView().findViewById<View>(R.id.btn_download).performClick()
        // Checked straight after the click, before any wait, so the progress dialog must be
        // showing at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun profileOpensHighlightsThePhotoAndInstagramAndBookmarks() {
        // Two stories of bob's, put together in one highlight called Trip.
        val stories = listOf(env.server.postStory("bob", "image", 90_000), env.server.postStory("bob", "video", 90_000))
        env.server.addHighlight("bob", "Trip", *stories.toLongArray())
        val profile = profile()
        val reels = profile.requireView().findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)
        waitFor { reels.childCount == 1 }
        reels.getChildAt(0).performClick()

        val intent = shadowOf(profile.requireActivity()).nextStartedActivity
        assertEquals(HighlightActivity::class.java.name, intent.component?.className)
        val highlight = Robolectric.buildActivity(HighlightActivity::class.java, intent).setup().get().also { started += it }
        val grid = highlight.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)
        // The highlight screen lists both of its stories.
        waitFor { grid.adapter?.itemCount == 2 }

        // bob has no posts here; waiting for the count means the profile has loaded before the
        // photo is tapped.
        waitFor { text(profile, R.id.txt_post_count) == "0" }
        profile.requireView().findViewById<View>(R.id.img_profile_picture).performClick()
        ShadowLooper.idleMainLooper()
        // The photo dialog is found by its tag in the profile's child manager.
        val photo = profile.childFragmentManager.findFragmentByTag("ShowProfilePhotoDialogFragment") as ProfilePhotoDialogFragment
        photo.requireView().findViewById<View>(R.id.btn_download).performClick()
        // The photo's download becomes the only stored download.
        waitFor { downloadedIds() == listOf("0") }

        profile.requireView().findViewById<View>(R.id.img_instagram).performClick()
        assertEquals("http://instagram.com/_u/bob", shadowOf(profile.requireActivity()).nextStartedActivity.dataString)

        // Stored before the bookmark taps and the favourites read below.
        AppPreferences.appStorage.storeString("CurrentUserInstaId", env.user.userId.toString())
        // env.await blocks on the repository's result, and the !! fails if it comes back null.
        val favourites = { env.await(env.repository.getFavUsers())!!.map { it.userMetadataModel?.userName } }
        profile.requireView().findViewById<View>(R.id.img_bookmark).performClick()
        waitFor { favourites() == listOf("bob") }
        profile.requireView().findViewById<View>(R.id.img_bookmark).performClick()
        // createdFromResId is the drawable resource the bookmark icon was set from.
        val bookmark = { f: Fragment -> shadowOf(f.requireView().findViewById<ImageView>(R.id.img_bookmark).drawable).createdFromResId }
        // Unbookmarking empties the favourites and turns the icon back to its border form.
        waitFor { favourites().isEmpty() && bookmark(profile) == R.drawable.ic_bookmark_border }
        // reopened, the profile shows bob not bookmarked
        assertEquals(R.drawable.ic_bookmark_border, bookmark(profile()))
    }

    @Test
    fun followingAPrivateUserRequestsAndIsNotStoredAsFollowed() {
        env.server.addAccount("""{"username": "carol", "is_private": true}""")
        val carol = InstaUserMetadataModel().apply { userId = env.server.pk("carol"); userName = "carol"; isPrivate = true }
        // The !! fails the test if no destination is shown.
        val profile = shown(host(R.id.userProfileFragment2, Bundle().apply { putSerializable("user", carol) }))!!
        val follow = { profile.requireView().findViewById<View>(R.id.btn_follow) }
        waitFor { follow().visibility == View.VISIBLE }
        follow().performClick()
        // Waits until an engaged-user record for carol exists; the follow request leaves it not
        // followed and the Follow button still visible.
        waitFor { env.background { env.repository.getEngagedUser(carol.userId) } != null }
        assertEquals(false, env.background { env.repository.getEngagedUser(carol.userId) }?.isYouFollowing)
        assertEquals(View.VISIBLE, follow().visibility)
    }
}
