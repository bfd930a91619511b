/*
 * Tests the Home tab over data that the repository batches store from a seeded server, mostly
 * inside a minimal host activity holding only the main navigation graph. analysedAccount scripts
 * follows, a block, likes, stories and a closed account around two rounds of batches, so the
 * header counters, the six user lists, the popular posts and the engaged people have known
 * answers. The other tests cover premium gating, the insights charts, follow requests, switching
 * or losing stored accounts, and the main screen's shortcuts and pull to refresh. Helpers wait on
 * the asynchronously filled views and reach the shown fragment through the navigation host's
 * primary fragment.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.ViewIds
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.DownloadedFilesActivity
import com.branolix.app.view.activities.MainActivity
import com.branolix.app.view.activities.SettingsActivity
import com.branolix.app.waitFor
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Home tab (J13-J28) over what the batches stored from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class HomeFragmentTest {
    /** A plain host of the Home tab's graph (MainActivity would start ads and the workers besides). */
    class HostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_container })
            val host = NavHostFragment.create(R.navigation.nav_main)
            // commitNow creates the graph's start destination before onCreate returns. Making the
            // host the primary navigation fragment is what lets shown() walk down to the current
            // destination.
            supportFragmentManager.beginTransaction().replace(R.id.nav_host_container, host).setPrimaryNavigationFragment(host).commitNow()
        }
    }

    private val env get() = TestApp.app.env
    private val server get() = env.server
    private val alice get() = env.user.userId
    private lateinit var host: BaseActivity
    /**
     * The pk of the post that analysedAccount adds with the most likes, kept for the shortcode
     * check.
     */
    private var popular = 0L

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)
        // Cleared before each test, because the settings test ends with this flag set to true.
        AppPreferences.appStorage.storeBoolean("LanguageChange", false)
        BaseActivity.currentUser = env.user
    }

    /**
     * Runs a suspending repository batch to completion on the environment's background side.
     */
    private fun batch(block: suspend () -> Any?) = env.background { runBlocking { block() } }

    private fun show(activity: Class<out BaseActivity> = HostActivity::class.java): View {
        host = Robolectric.buildActivity(activity).setup().get()
        waitFor { shown() is HomeFragment }
        return shown()!!.requireView()
    }

    private fun shown(): Fragment? = host.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
    private fun home() = shown() as HomeFragment

    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /** The [id] texts of the rows the list shows, once it shows all its adapter's rows. */
    private fun rows(list: RecyclerView, id: Int): List<String> {
        // Waits until every adapter row is laid out as a child, so this suits only lists short
        // enough to fit on screen. Rows without the id's TextView are dropped.
        waitFor { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).text(id) }
    }

    private fun dialog(tag: String) = home().childFragmentManager.findFragmentByTag(tag)

    /** Bob signed in too: a second stored account with his session cookie. */
    private fun storeBobBesideAlice() = env.background {
        env.repository.insertAppUser(AppUserModel().apply { userId = server.pk("bob"); userName = "bob"; cookie = server.sessionCookie("bob") })
    }

    /**
     * Alice's account over two analyses: carol unfollows, erin blocks her, hank likes her post, views her story and
     * closes his account; her posts get likes and a comment, bob posts a story. Gina follows only after the analyses.
     */
    private fun analysedAccount() {
        listOf("carol", "dave", "erin", "frank", "gina", "hank").forEach { server.addAccount("""{"username": "$it"}""") }
        listOf("carol", "dave", "erin", "hank").forEach { server.follow(it, "alice") }
        server.follow("alice", "bob"); server.follow("alice", "frank")
        server.like("bob", 3000000001)
        popular = server.addPost("""{"owner": "alice", "likes": ["bob", "dave"], "comments": [{"user": "bob", "text": "nice"}]}""")
        server.postStory("bob", "image")
        server.like("hank", popular); server.addStoryViewer(server.postStory("alice", "image"), "hank")
        // First analysis: the follow graph while carol, erin and hank still follow alice.
        batch { env.repository.getUserFollowersAndFollowingsOnlyBatch(alice) }
        // Between the analyses carol unfollows, erin blocks alice and hank closes his account,
        // which gives one lost, one blocking and one closed follower.
        server.unfollow("carol", "alice"); server.block("erin", "alice"); server.closeAccount("hank")
        batch { env.repository.getUserFollowersAndFollowingsBatch(alice) }
        // The media batch runs after hank's account is closed. The popular post is then expected
        // to show 2 likes, bob's and dave's, not 3.
        batch { env.repository.getUserMediaDataBatch(alice) }
        batch { env.repository.getUserStoriesBatch(alice) }
        // gina follows only after every batch, so she appears as new only once the quick refresh
        // fetches her.
        server.follow("gina", "alice")
    }

    @Test
    fun headerQuickRefreshCountersAndTheSixLists() {
        analysedAccount()
        // A closed follower of another stored account is not one of alice's.
        env.background { env.db.engagedUserDao().run { inserUser(InstaUserMetadataModel().apply { userId = 77; userName = "ken"; isAccountDeletedOrDisabled = true })
            insertEngagedUser(EngagedUserModel().apply { userId = 77; ownerUserId = server.pk("bob"); isFollower = true }) } }
        // One below the 3 the header shows. After the quick refresh the test reads it back as 3.
        AppPreferences.appStorage.storeInt("LastFetchedFollowerCountKey", 2)
        AppPreferences.appStorage.storeString("DashboardPromotions", """[{"title": "Try", "url": "https://example.com/"}]""")
        val overlay = mutableListOf<Boolean>()
        // observeForever reports the current value at once and then each change, so the expected
        // sequence is false, then true while the overlay shows, then false again.
        val watch = Observer<Boolean> { overlay += it }
        BaseActivity.adShowingLiveData.observeForever(watch)
        val v = show()
        waitFor { v.text(ViewIds.txt_follower_count) == "3" }
        assertEquals(listOf("@alice", "2", "2"), listOf(ViewIds.tv_main_tool_username, ViewIds.txt_following_count, ViewIds.txt_post_count).map { v.text(it) })
        // Gina is new since the last visit: the quick refresh runs behind the loading overlay, then the counters show her.
        val workManager = WorkManager.getInstance(host)
        waitFor { workManager.getWorkInfosByTag("MainDataWorkers").get().isNotEmpty() }
        val work = workManager.getWorkInfosByTag("MainDataWorkers").get().single()
        // The worker may wait on its constraints, so the test driver marks them met to let it run.
        if (work.state == WorkInfo.State.ENQUEUED) WorkManagerTestInitHelper.getTestDriver(host)!!.setAllConstraintsMet(work.id)
        waitFor { v.findViewById<View>(ViewIds.lyt_data_loading).visibility == View.GONE && overlay.size == 3 }
        BaseActivity.adShowingLiveData.removeObserver(watch)
        assertEquals(listOf(false, true, false), overlay)
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get().state)
        assertEquals(3, AppPreferences.appStorage.getInt("LastFetchedFollowerCountKey", -1))
        waitFor { v.text(ViewIds.txt_earned_followers_count) == "1" }
        val counters = listOf(ViewIds.txt_followings_not_follow_you_count, ViewIds.txt_followers_you_not_follow_count, ViewIds.txt_followers_you_follow_count,
            ViewIds.txt_lost_followers_count, ViewIds.txt_close_account_count, ViewIds.txt_blockers_count)
        // Worked out from analysedAccount: frank is followed but does not follow back, dave and
        // gina follow without being followed, bob is mutual, carol was lost and hank closed. The
        // blocker count stays hidden behind the purchase.
        assertEquals(listOf("1", "2", "1", "1", "1", "?"), counters.map { v.text(it) })
        // First the popular post with bob's and dave's likes, then the first post with bob's like.
        assertEquals(listOf("2", "1"), rows(v.findViewById(ViewIds.recyclerview_most_popular_posts), ViewIds.txt_like_count))
        assertEquals(listOf("bob", "dave"), rows(v.findViewById(ViewIds.recyclerview_most_engagaed_people), ViewIds.txt_user_name))
        assertEquals(listOf("Try"), rows(v.findViewById(ViewIds.recyclerview_promotions), ViewIds.txt_title))

        val lists = listOf(ViewIds.lyt_4, ViewIds.lyt_3, ViewIds.lyt_5, ViewIds.lyt_gained_users, ViewIds.lyt_lost_followers, ViewIds.lyt_closed_followers).map {
            v.findViewById<View>(it).performClick()
            waitFor { (dialog("userList") as? UserListBottomSheetDialog)?.adapter != null }
            val sheet = dialog("userList") as UserListBottomSheetDialog
            // Sorted because the sheet's order is not under test. Each sheet is dismissed at once,
            // so the next click's lookup under the same tag finds the new sheet.
            rows(sheet.requireView().findViewById(ViewIds.userListRecyclerView), ViewIds.txt_username).sorted().also { sheet.dismissNow() }
        }
        assertEquals(listOf(listOf("frank"), listOf("dave", "gina"), listOf("bob"), listOf("gina"), listOf("carol"), listOf("hank")), lists)

        // The top post opens in the post screen, the top person's profile in the tab.
        v.findViewById<RecyclerView>(ViewIds.recyclerview_most_popular_posts).getChildAt(0).performClick()
        assertEquals(server.shortcode(popular), shadowOf(host).nextStartedActivity.getStringExtra("postShortcode"))
        v.findViewById<RecyclerView>(ViewIds.recyclerview_most_engagaed_people).getChildAt(0).performClick()
        waitFor { shown() is UserProfileFragment }
        assertEquals("bob", (shown()!!.requireArguments().get("user") as InstaUserMetadataModel).userName)
    }

    @Test
    fun aUserListSheetRecreatedByTheSystemCloses() {
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val sheet = { controller.get().supportFragmentManager.findFragmentByTag("userList") }
        // An empty user list, shown under the same userList tag the Home tab uses.
        UserListBottomSheetDialog.newInstance(listOf(), null, controller.get().getViewModel()).show(controller.get().supportFragmentManager, "userList")
        waitFor { sheet() != null }
        // rotated: the restored sheet has lost its users
        controller.recreate()
        waitFor { sheet() == null }
    }

    @Test
    fun premiumItemsStayLockedAndTheInsightsTileShowsTheStoredStats() {
        analysedAccount()
        val v = show()
        // Blockers, profile viewers and the story tray's stories ask for the purchase.
        val stories = v.findViewById<RecyclerView>(ViewIds.recyclerview_story_users)
        waitFor { stories.visibility == View.VISIBLE }
        // The tray holds exactly one story user, and its first child is tapped along with the
        // premium items below.
        waitFor { stories.childCount == 1 }
        assertEquals(1, stories.adapter!!.itemCount)
        for (item in listOf(v.findViewById(ViewIds.lyt_blockme_followers), v.findViewById(ViewIds.lyt_profile_viewers), stories.getChildAt(0))) {
            item.performClick()
            waitFor { dialog("show") is PurchaseDialogFragment }
            (dialog("show") as PurchaseDialogFragment).dismissNow()
        }
        assertEquals("?", v.text(ViewIds.txt_blockers_count))
        assertEquals(null, dialog("userList"))

        val tiles = v.findViewById<RecyclerView>(ViewIds.recyclerview_dashboard)
        waitFor { (0..1).map { tiles.findViewHolderForAdapterPosition(it)?.itemView?.text(ViewIds.txt_data) } == listOf("3", "1") }
        tiles.scrollToPosition(2)
        waitFor { tiles.findViewHolderForAdapterPosition(2) != null }
        tiles.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(ViewIds.lyt_relative).performClick()
        waitFor { shown() is GraphicsFragment }
        val charts = listOf(ViewIds.chart, ViewIds.chart_like, ViewIds.chart_new_followers, ViewIds.chart_lost_followers).map { shown()!!.requireView().findViewById<LineChart>(it) }
        waitFor { charts.all { it.data != null } }
        val stats = env.background { env.db.userStatsDao().getUserStats(alice) }.single()
        // The single entry of each chart has y values 2, 3, 0 and 1. The first chart's x is the
        // stored stats row's log date in milliseconds.
        assertEquals(listOf(2f, 3f, 0f, 1f), charts.map { it.data.dataSets.single().getEntryForIndex(0).y })
        assertEquals(stats.logDate.time.toFloat(), charts[0].data.dataSets.single().getEntryForIndex(0).x)
    }

    @Test
    fun followRequestsListedAndACancelledOneLeavesTheServer() {
        // Private accounts, so alice's follows become pending requests.
        listOf("ivy", "jack").forEach { server.addAccount("""{"username": "$it", "is_private": true}""") }
        show().findViewById<View>(R.id.lyt_follow_requests).performClick()
        waitFor { shown() is FollowRequestListFragment }
        val empty = shown()!!.requireView().findViewById<View>(ViewIds.lyt_empty)
        waitFor { empty.visibility == View.VISIBLE }

        server.follow("alice", "ivy"); server.follow("alice", "jack")
        // Going back and reopening makes the list load the requests made after it first showed
        // empty.
        host.onBackPressed()
        waitFor { shown() is HomeFragment }
        home().requireView().findViewById<View>(R.id.lyt_follow_requests).performClick()
        waitFor { shown() is FollowRequestListFragment }
        val list = shown()!!.requireView().findViewById<RecyclerView>(ViewIds.followRequestListRecyclerView)
        // Three children, of which only the first two carry usernames, so the wait lasts until
        // both have text.
        waitFor { list.childCount == 3 && (0..1).all { list.getChildAt(it).text(ViewIds.txt_username)!!.isNotEmpty() } }
        // The later request, jack's, is listed first.
        assertEquals(listOf("jack", "ivy"), (0..1).map { list.getChildAt(it).text(ViewIds.txt_username) })
        val remove = list.getChildAt(1).findViewById<View>(ViewIds.btn_remove_request)
        remove.performClick()
        waitFor { remove.visibility == View.GONE }
        // Read from the server after the cancel: ivy's request is gone and only jack's remains.
        assertEquals(listOf("jack"), env.await(env.repository.getFollowRequestList(null))!!.data.data.map { it.text })
        assertEquals(View.GONE, shown()!!.requireView().findViewById<View>(ViewIds.lyt_empty).visibility)
    }

    @Test
    fun accountSwitcherOpensTheMainScreenAsAnotherStoredAccount() {
        storeBobBesideAlice()
        val v = show()
        waitFor { v.text(ViewIds.tv_main_tool_username) == "@alice" }
        v.findViewById<View>(ViewIds.img_add_user).performClick()
        waitFor { dialog("userChange") != null }
        val list = (dialog("userChange") as AppUserAddBottomSheetDialog).requireView().findViewById<RecyclerView>(ViewIds.userListRecyclerView)
        val users = rows(list, ViewIds.txt_username)
        list.getChildAt(users.indexOf("bob")).performClick()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        assertEquals("bob", BaseActivity.currentUser?.userName)
        // The switch holds both in memory and as the stored default account.
        assertEquals("bob", env.background { env.repository.getDefaultAppUser() }?.userName)
    }

    @Test
    fun anEndedSessionLogsOutToTheMainScreenOfTheOtherStoredAccount() {
        storeBobBesideAlice()
        AppPreferences.appStorage.storeInt("CurrentUserId", env.user.uid)
        server.endSessions("alice")
        show()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        assertEquals(host.getString(R.string.user_automatically_logout), ShadowToast.getTextOfLatestToast())
        // alice's stored account is removed, which leaves only bob's.
        assertEquals(listOf(server.pk("bob")), env.background { env.repository.getAllUsers() }.map { it.userId })
        // The restarted main screen's Home is bob's.
        val v = show()
        waitFor { v.text(ViewIds.tv_main_tool_username) == "@bob" }
    }

    @Test
    fun shortcutsAndPullToRefreshInTheMainScreen() {
        AppPreferences.appStorage.storeBoolean("${alice}_IsAppFirstOpen", true)
        val v = show(MainActivity::class.java)
        val workers = { WorkManager.getInstance(host).getWorkInfosByTag("AllWorkers").get() }
        assertEquals(0, workers().size)
        val swipe = v.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !swipe.isRefreshing }
        // Nothing marks constraints met here, so the workers are expected to be queued or blocked,
        // not run.
        assertTrue(workers().isNotEmpty() && workers().all { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.BLOCKED })

        for ((id, opened) in listOf(ViewIds.img_download to DownloadedFilesActivity::class.java, ViewIds.btn_settings to SettingsActivity::class.java)) {
            v.findViewById<View>(id).performClick()
            // nextStartedActivity takes the intent off the queue, so each check sees only the
            // start caused by its own click.
            assertEquals(opened.name, shadowOf(host).nextStartedActivity.component?.className)
        }
        v.findViewById<View>(ViewIds.img_search_user).performClick()
        waitFor { shown() is SearchFragment }
        host.onBackPressed()
        waitFor { shown() is HomeFragment }
        v.findViewById<View>(ViewIds.lyt_insights).performClick()
        waitFor { shown() is EngagementFragment }
        // The insights tile switches the bottom navigation's selected tab as well as the shown
        // fragment.
        assertEquals(R.id.nav_engagement, host.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        // The main screen's ad start-up (offline, it fails in some seconds) must end before the next test (StartTest).
        val settled = System.currentTimeMillis() + 8_000
        waitFor { System.currentTimeMillis() > settled }
    }
}
