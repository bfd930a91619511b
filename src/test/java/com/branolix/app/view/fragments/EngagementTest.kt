/*
 * Exercises the Engagement tab's report menu against data that setUp stores by running the
 * repository batches on a seeded server, with alice signed in. Each test sets the purchase state,
 * opens the tab in a fresh main activity, taps a report by its title and reads the user list it
 * opens. The helpers scroll recycler views and wait for view holders, because the lists fill
 * asynchronously. Back presses return to the menu between reports. following() compares the
 * server's friendship state with the stored one after follow and unfollow actions.
 */
package com.branolix.app.view.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.ViewIds
import com.branolix.app.purchaseResult
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.MainActivity
import com.branolix.app.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pritador.instalib.SdkTestEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Engagement tab (J29, J30): the report menu behind the premium gate, and the user list it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class EngagementTest {
    private lateinit var env: SdkTestEnvironment
    private lateinit var main: MainActivity

    /** The stand-in server on [SEED], its data stored by the batches as the workers run them, alice signed in. */
    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)
        // The previous environment is closed and its database deleted, so the batches below start
        // from an empty store.
        TestApp.app.env.close()
        TestApp.app.deleteDatabase("instalib-follower-statistics-db")
        // Also set on TestApp, so any code that reads TestApp.app.env uses this seeded
        // environment.
        env = SdkTestEnvironment(SEED, "alice", TestApp.app).also { TestApp.app.env = it }
        val alice = env.user.userId
        env.background {
            runBlocking {
                env.repository.getUserFollowersAndFollowingsOnlyBatch(alice)
                env.repository.getUserMediaDataOnlyBatch(alice)
                env.repository.getUserMediaDataWithThinkBatch(alice)
                // Carol's like on the first post is removed between the batches, which puts her,
                // and only her, in the like-deleted report checked later.
                env.server.unlike("carol", 3000000001)
                env.repository.getUserMediaDataBatch(alice)
                env.repository.getLikedFeedsBatch(alice)
            }
        }
        BaseActivity.currentUser = env.user
    }

    @After
    fun tearDown() {
        BaseActivity.currentUser = null
    }

    /**
     * The fragment shown inside the activity's navigation host, or null while none is set.
     */
    private fun shown(): Fragment? = main.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /** Opens the Engagement tab of the main screen. */
    private fun openTab() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_engagement
        waitFor { shown() is EngagementFragment }
    }

    /** Taps the report titled [title] in the menu (scrolled to its section). */
    private fun tapReport(title: Int) {
        val menu = shown()!!.requireView().findViewById<RecyclerView>(ViewIds.recyclerview_engagement_menu)
        val text = main.getString(title)
        var item: View? = null
        // Sections are scrolled to one at a time because only bound rows have view holders. The
        // loop stops at the first section that holds a TextView with exactly the title's text.
        for (section in 0 until menu.adapter!!.itemCount) {
            menu.scrollToPosition(section)
            waitFor { menu.findViewHolderForAdapterPosition(section) != null }
            item = find(menu.findViewHolderForAdapterPosition(section)!!.itemView) { it is TextView && it.text == text }
            if (item != null) break
        }
        // The title itself may not be clickable, so its ancestors are climbed to the first view
        // with a click listener. If no title was found, the sequence is empty and first() throws.
        generateSequence(item) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * Depth-first search: the view itself, then each child in order, returning the first match or
     * null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /** The list the report opened (waiting for it), as usernames in order. */
    private fun listed(): List<String?> {
        waitFor { (shown() as? EngagementUserListFragment)?.getAdapter() != null }
        // filteredUsers is read, so text typed into the list's search box narrows what this
        // returns.
        return (shown() as EngagementUserListFragment).getAdapter()!!.filteredUsers.map { it.userMetadataModel.userName }
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { shown() is EngagementFragment }
    }

    @Test
    fun reportsAreBehindThePaywallUntilAPurchaseThenOpenTheirUsersInOrder() {
        // Subscribed when the main screen opens (no banner ads); then the subscription ends.
        purchaseResult(true)
        openTab()
        purchaseResult(false)
        // A tap shows the paywall, no list.
        tapReport(R.string.followers_title_most_liked)
        waitFor { shown()!!.childFragmentManager.findFragmentByTag("show") is PurchaseDialogFragment }
        assertTrue(shown() is EngagementFragment)
        (shown()!!.childFragmentManager.findFragmentByTag("show") as PurchaseDialogFragment).dismiss()

        purchaseResult(true)
        tapReport(R.string.followers_title_most_liked)
        // Most liked, from the seed: bob liked all three of alice's posts, dave two and erin one.
        assertEquals(listOf("bob", "dave", "erin"), listed())
        back()
        tapReport(R.string.followers_title_least_commented)
        // Least commented: dave left one comment, bob two and erin three.
        assertEquals(listOf("dave", "bob", "erin"), listed())
        back()
        tapReport(R.string.followers_title_like_not_follow)
        // alice liked posts of frank, gina and bob. Bob follows her, so only frank (two likes) and
        // gina (one) remain.
        assertEquals(listOf("frank", "gina"), listed())
        back()
        tapReport(R.string.followers_title_like_delete)
        assertEquals(listOf("carol"), listed())
    }

    private fun list() = (shown() as EngagementUserListFragment).requireView()

    /** The list's row of [username] (scrolled to). */
    private fun row(username: String): View {
        val rows = list().findViewById<RecyclerView>(ViewIds.userListRecyclerView)
        // An absent username gives index -1, which never has a view holder, so the wait below
        // lasts until waitFor's limit.
        val at = listed().indexOf(username)
        rows.scrollToPosition(at)
        waitFor { rows.findViewHolderForAdapterPosition(at) != null }
        return rows.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /** Whether alice follows [username]: on the server, and as stored. */
    private fun following(username: String) = env.background {
        val pk = env.server.pk(username)
        // The first value comes from the server's friendship lookup, the second from the stored
        // engaged-user row. Either is null when its lookup finds nothing.
        listOf(env.repository.friendshipShow(pk)?.following, env.repository.getEngagedUser(pk)?.isYouFollowing)
    }

    @Test
    fun listFollowsAndUnfollowsFiltersAndBookmarksIntoTheFavourites() {
        purchaseResult(true)
        openTab()
        tapReport(R.string.followers_title_most_liked)
        listed()
        // In the seed alice follows bob and not dave, and both sides agree.
        assertEquals(listOf(true, true), following("bob"))
        assertEquals(listOf(false, false), following("dave"))
        row("dave").findViewById<View>(ViewIds.btn_follow).performClick()
        waitFor { following("dave") == listOf(true, true) }
        waitFor { row("dave").findViewById<View>(ViewIds.btn_unfollow).visibility == View.VISIBLE }
        row("dave").findViewById<View>(ViewIds.btn_unfollow).performClick()
        waitFor { following("dave") == listOf(false, false) }
        waitFor { row("dave").findViewById<View>(ViewIds.btn_follow).visibility == View.VISIBLE }

        // An uppercase ER still matches erin alone, so the filter ignores case.
        list().findViewById<TextView>(ViewIds.txt_location_search).text = "ER"
        waitFor { listed() == listOf("erin") }
        row("erin").findViewById<View>(ViewIds.btn_bookmark).performClick()
        // Bookmarks are stored as an array of user pks under BookmarkedUsers, and only erin's pk
        // is expected.
        waitFor { AppPreferences.appStorage.getObject("BookmarkedUsers", Array<Long>::class.java, arrayOf())!!.toList() == listOf(env.server.pk("erin")) }
        back()
        tapReport(R.string.followers_title_favorites)
        assertEquals(listOf("erin"), listed())
    }

    @Test
    fun batchFollowThenUnfollowOfTheSelectedUsers() {
        purchaseResult(true)
        openTab()
        tapReport(R.string.followers_title_least_commented)
        listed()
        fun batch(button: Int) {
            // This view switches the list into selection mode, which shows as each row's checkbox
            // layout becoming visible.
            list().findViewById<View>(ViewIds.batch_unfollow).performClick()
            waitFor { row("dave").findViewById<View>(ViewIds.lyt_chk_selection).visibility == View.VISIBLE }
            listOf("dave", "erin").forEach { row(it).performClick() }
            list().findViewById<View>(button).performClick()
            // A batch is done when the progress layout hides again.
            waitFor { list().findViewById<View>(ViewIds.lyt_progress).visibility == View.GONE }
        }
        batch(ViewIds.btn_batch_follow)
        // Server and stored pairs for bob, dave and erin. Bob was already followed, and the
        // selected dave and erin are followed now.
        assertEquals(listOf(true, true, true, true, true, true), following("bob") + following("dave") + following("erin"))
        batch(ViewIds.btn_batch_unfollow)
        // The unfollow touches only the selected dave and erin, so bob stays followed.
        assertEquals(listOf(true, true, false, false, false, false), following("bob") + following("dave") + following("erin"))
    }

    private companion object {
        /**
         * Seven accounts: bob, carol, dave and erin follow alice, and alice follows bob and frank.
         * alice's three posts carry the likes and comments that the reports rank, and the last
         * four posts are ones alice liked.
         */
        val SEED = """
            {"accounts": [{"username": "alice"}, {"username": "bob"}, {"username": "carol"}, {"username": "dave"},
                          {"username": "erin"}, {"username": "frank"}, {"username": "gina"}],
             "follows": [["bob", "alice"], ["carol", "alice"], ["dave", "alice"], ["erin", "alice"], ["alice", "bob"], ["alice", "frank"]],
             "posts": [
               {"pk": 3000000001, "owner": "alice", "likes": ["bob", "carol", "dave", "erin"],
                "comments": [{"user": "bob", "text": "a"}, {"user": "dave", "text": "b"}, {"user": "erin", "text": "c"}]},
               {"pk": 3000000002, "owner": "alice", "likes": ["bob", "dave"], "comments": [{"user": "bob", "text": "d"}, {"user": "erin", "text": "e"}]},
               {"pk": 3000000003, "owner": "alice", "likes": ["bob"], "comments": [{"user": "erin", "text": "f"}]},
               {"pk": 3000000004, "owner": "frank", "likes": ["alice"]},
               {"pk": 3000000005, "owner": "frank", "likes": ["alice"]},
               {"pk": 3000000006, "owner": "gina", "likes": ["alice"]},
               {"pk": 3000000007, "owner": "bob", "likes": ["alice"]}]}
        """.trimIndent()
    }
}
