/*
 * Tests the Stories tab graph, its paywalled reports and the story viewer screen under
 * Robolectric, with accounts and stories seeded on env's server. setUp installs the test
 * WorkManager and makes env.user current. It adds carol, who follows alice, while alice follows
 * bob. Each test posts stories with story(), runs the refresh workers to fill the local database,
 * and only then calls show(), so the screens read stored data. purchaseResult(true) lets the
 * reports and the viewers screen through the paywall. tearDown closes the downloader when a screen
 * was shown, clears the current user and nulls the BillingRepository singleton.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.ViewIds
import com.branolix.app.progress.StoryProgressBar
import com.branolix.app.purchaseResult
import com.branolix.app.utils.BillingRepository
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.StoryViewActivity
import com.branolix.app.waitFor
import com.branolix.app.workmanager.RefreshStoriesWorkManager
import com.branolix.app.workmanager.RefreshUserFriendshipWorkManager
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.ui.PlayerView
import com.pritador.instalib.models.FeedNodeModel
import com.yarolegovich.discretescrollview.DiscreteScrollView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/** The Stories tab (J33-J36) in its own navigation graph, its reports behind the paywall, and the story viewer (J42), over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class StoriesTest {
    /**
     * Getters, so each access reads the env the app holds at that moment, not a value captured
     * when the test was built.
     */
    private val env get() = TestApp.app.env
    private val server get() = env.server
    /**
     * Set only by show(), so tearDown checks isInitialized for the tests that never show a screen.
     */
    private lateinit var host: NavHostFragment

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)
        // An interstitial was just shown, so the screens show none now.
        AppPreferences.appStorage.storeString("FACEBOOK_ADS_LAST_SHOW", System.currentTimeMillis().toString())
        BaseActivity.currentUser = env.user
        // Accounts are described by JSON; here only a username is given.
        server.addAccount("""{"username": "carol"}""")
        server.follow("carol", "alice")
        server.follow("alice", "bob")
    }

    @After
    fun tearDown() {
        // host.activity is the BaseActivity that show() built; the safe cast and ?. calls skip the
        // close when any piece is missing.
        if (::host.isInitialized) (host.activity as? BaseActivity)?.downloadHelper?.getDownloader()?.close()
        BaseActivity.currentUser = null
        // Nulls the static INSTANCE, so the next test does not reuse this test's billing
        // repository.
        BillingRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Posts a story, records each named viewer on it, and returns the key that postStory gave.
     * storyId and addStoryViewer both take that key.
     */
    private fun story(owner: String, type: String, vararg viewers: String) =
        server.postStory(owner, type).also { pk -> viewers.forEach { server.addStoryViewer(pk, it) } }

    /**
     * Builds worker W directly, starts it and blocks on its future. A failed refresh fails the
     * test here rather than showing up later as empty screens. reified is needed for
     * W::class.java.
     */
    private inline fun <reified W : ListenableWorker> run() =
        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder.from(TestApp.app, W::class.java).build().startWork().get())

    /** The refresh workers as the app runs them: the follower snapshot, then alice's stories and their viewers. */
    private fun refresh() {
        // The follower snapshot runs before the stories worker, matching the order given in the
        // doc comment above.
        run<RefreshUserFriendshipWorkManager>()
        run<RefreshStoriesWorkManager>()
    }

    /** The Stories tab's graph in a plain screen. */
    private fun show() {
        // Each call builds a new activity, so a test that shows twice gets a fresh screen.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        host = NavHostFragment.create(R.navigation.nav_story)
        // setPrimaryNavigationFragment routes back presses to this host and gives shown() its
        // primary child.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // Waits until the graph's start destination, StoriesFragment, is the shown fragment.
        waitFor { shown() is StoriesFragment }
    }

    /**
     * The destination currently shown; null before the graph has added its start destination.
     */
    private fun shown(): Fragment? = host.childFragmentManager.primaryNavigationFragment

    /**
     * Null until the shown fragment has a view, and also when that view holds no list with this
     * id.
     */
    private fun list(id: Int) = shown()?.view?.findViewById<RecyclerView>(id)

    /** The texts of [textId] in the rows of list [id] once it shows [count] rows. */
    private fun rows(id: Int, textId: Int, count: Int): List<String> {
        // Waits for both the adapter's count and the laid-out child count, because getChildAt only
        // sees laid-out rows. With count 2, an adapter still at 1 or a list showing one row keeps
        // it waiting.
        waitFor { list(id)?.adapter?.itemCount == count && list(id)?.childCount == count }
        return (0 until count).map { list(id)!!.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    /** Taps the Stories menu's report [index] (most / least watched stories, followers watching most / least, viewers not following). */
    private fun tapReport(index: Int) {
        waitFor { shown() is StoriesFragment }
        val groups = list(ViewIds.recyclerview_story_menus)!!
        // Waits until the index-th report row of the first menu group has been laid out, so the
        // click below finds it.
        waitFor { groups.getChildAt(0)?.findViewById<RecyclerView>(ViewIds.recyclerview_menu)?.getChildAt(index) != null }
        groups.getChildAt(0).findViewById<RecyclerView>(ViewIds.recyclerview_menu).getChildAt(index).performClick()
    }

    private fun back() {
        // Popping the back stack returns to the Stories screen, and the wait makes sure it is
        // shown again before the next tap.
        host.navController.popBackStack()
        waitFor { shown() is StoriesFragment }
    }

    @Test
    fun trayAndOwnStoriesWithViewCountsThenAfterAPurchaseTheViewersOfTheCentredStory() {
        // bob's story fills the tray of followed users; the two stories posted under alice make up
        // the own list.
        story("bob", "image")
        val stories = listOf(story("alice", "image", "bob", "carol"), story("alice", "video", "carol"))
        refresh()
        show()

        assertEquals(listOf("bob"), rows(ViewIds.recyclerview_story_users, ViewIds.txt_username, 1))
        // View counts follow the viewers given to story(): 2 for the image (bob and carol) and 1
        // for the video (carol).
        assertEquals(listOf("2", "1"), rows(ViewIds.recyclerview_story_list, ViewIds.story_view_count, 2))
        // Reads the stored active stories on env's background thread as (storyId, viewCount)
        // pairs.
        val stored = { env.background { env.db.storyDao().getActiveStories(env.user.userId) }.map { it.storyId to it.viewCount } }
        // Zips the server ids in posting order with [2, 1] and compares them to the stored pairs
        // sorted by id. This holds only if the first story posted has the lower id.
        assertEquals(stories.map(server::storyId).zip(listOf(2, 1)), stored().sortedBy { it.first })

        // Without a purchase an own story's viewers stay behind the paywall.
        list(ViewIds.recyclerview_story_list)!!.getChildAt(0).performClick()
        // The paywall sits under the tag "show" in the current fragment's child manager;
        // dismissing it leaves the Stories screen current.
        waitFor { shown()!!.childFragmentManager.findFragmentByTag("show") is PurchaseDialogFragment }
        (shown()!!.childFragmentManager.findFragmentByTag("show") as PurchaseDialogFragment).dismiss()
        assertTrue(shown() is StoriesFragment)

        // After purchaseResult(true), the same tap opens the viewers screen instead of the
        // paywall.
        purchaseResult(true)
        list(ViewIds.recyclerview_story_list)!!.getChildAt(0).performClick()
        waitFor { shown() is StoryViewersFragment }
        // Sorted because the order of the two viewers is not part of what is checked.
        assertEquals(listOf("bob", "carol"), rows(ViewIds.userListRecyclerView, ViewIds.txt_username, 2).sorted())
        // A swipe brings the second story to the centre, and its viewers show.
        val picker = list(ViewIds.item_picker) as DiscreteScrollView
        // The picker starts centred on item 0 with both stories laid out.
        waitFor { picker.currentItem == 0 && picker.childCount == 2 }
        // A swipe: the finger drags the picker a little, then lets go moving on.
        picker.scrollBy(30, 0)
        // scrollBy first moves the picker off rest, and the fling then snaps it to the next item,
        // index 1.
        picker.fling(2000, 0)
        waitFor { picker.currentItem == 1 }
        // Only carol watched the video.
        assertEquals(listOf("carol"), rows(ViewIds.userListRecyclerView, ViewIds.txt_username, 1))
    }

    @Test
    fun viewersScreenWithNoStoredStoryThenFromAStoryWithoutViewersToOneWithViewers() {
        // Bought first, so the direct navigation below reaches the viewers screen.
        purchaseResult(true)
        show()
        // True only while the viewers screen is shown and its empty layout is visible.
        val noViewers = { shown() is StoryViewersFragment && shown()!!.view?.findViewById<View>(ViewIds.lyt_no_user)?.visibility == View.VISIBLE }
        // An own story's tap before any story is stored: no viewers to list.
        host.navController.navigate(R.id.action_storiesFragment_to_storyViewersFragment)
        waitFor { noViewers() }
        back()

        // The first own story has no viewers and the second has bob. The screen opens centred on
        // the first, so the empty layout shows until the swipe reaches index 1.
        story("alice", "image")
        story("alice", "image", "bob")
        refresh()
        host.navController.navigate(R.id.action_storiesFragment_to_storyViewersFragment)
        waitFor { noViewers() }
        val picker = list(ViewIds.item_picker) as DiscreteScrollView
        waitFor { picker.childCount == 2 }
        picker.scrollBy(30, 0)
        picker.fling(2000, 0)
        waitFor { picker.currentItem == 1 }
        assertEquals(listOf("bob"), rows(ViewIds.userListRecyclerView, ViewIds.txt_username, 1))
    }

    @Test
    fun followersWhoWatchMostAndTheLeastWatchedStories() {
        val stories = listOf(story("alice", "image", "bob", "carol"), story("alice", "video", "carol"))
        refresh()
        purchaseResult(true)
        show()

        // Index 2 is followers watching most, in tapReport's order.
        tapReport(2)
        waitFor { shown() is StoryViewersAnalysisFragment }
        val viewers = ViewIds.storyViewersListRecyclerView
        // carol watched both stories and bob watched one, so carol leads with 2 points and bob has
        // 1.
        assertEquals(listOf("carol", "bob"), rows(viewers, ViewIds.txt_user_name, 2))
        assertEquals(listOf("2", "1"), rows(viewers, ViewIds.txt_engagemeng_point, 2))
        back()

        // Index 1 is least watched: the video with 1 view comes before the image with 2.
        tapReport(1)
        waitFor { shown() is StoryListFragment }
        assertEquals(listOf("1", "2"), rows(ViewIds.mediaListRecyclerView, ViewIds.story_view_count, 2))
        // The first row, the least-watched video, starts an activity whose postData extra is a
        // FeedNodeModel with the video's id, isVideo true and owner alice.
        list(ViewIds.mediaListRecyclerView)!!.getChildAt(0).performClick()
        val post = shadowOf(host.requireActivity()).nextStartedActivity.getSerializableExtra("postData") as FeedNodeModel
        assertEquals(listOf(server.storyId(stories[1]), true, "alice"), listOf(post.id, post.isVideo, post.userName))
    }

    @Test
    fun archivedStorysLateViewersFetchedByTheWorkerAndListed() {
        val pk = story("alice", "image", "bob")
        refresh()
        // Two days later the story is archived, and carol still watches it.
        server.setClock(server.now() + 2 * 86_400)
        server.addStoryViewer(pk, "carol")
        // Only the stories worker runs again, to fetch carol's later view.
        run<RefreshStoriesWorkManager>()
        purchaseResult(true)
        show()
        shown()!!.requireView().findViewById<View>(ViewIds.btn_archieved).performClick()
        waitFor { shown() is StoryArchiveFragment }

        // The archive brings the new view count and starts the viewers' worker.
        val archive = ViewIds.recyclerview_story_archive
        // The returned texts are not used; the call only waits for the single archived row.
        rows(archive, ViewIds.story_view_count, 1)
        // The count rises from 1, bob alone, to 2 once carol's later view has reached the archive.
        waitFor { list(archive)!!.getChildAt(0).findViewById<TextView>(ViewIds.story_view_count).text == "2" }
        // The archive screen enqueues its viewers' fetch under this unique work name.
        val work = { WorkManager.getInstance(TestApp.app).getWorkInfosForUniqueWork("StoryArchiveViewersWorker").get() }
        waitFor { work().isNotEmpty() }
        // The test driver marks the enqueued work's constraints met, so it runs now, and the wait
        // below requires it to succeed.
        WorkManagerTestInitHelper.getTestDriver(TestApp.app)!!.setAllConstraintsMet(work().single().id)
        waitFor { work().single().state == WorkInfo.State.SUCCEEDED }

        // Tapping the row's image opens the archived story's detail screen with its viewers.
        list(archive)!!.getChildAt(0).findViewById<View>(ViewIds.img_post).performClick()
        waitFor { shown() is StoryArchiveDetailFragment }
        assertEquals(listOf("bob", "carol"), rows(ViewIds.userListRecyclerView, ViewIds.txt_username, 2).sorted())
    }

    @Test
    fun storyViewerFromTheTrayPlaysEachItemThenTheNextAndPausesWithTheScreen() {
        // bob has two stories, an image and then a video, which the viewer plays in that order.
        story("bob", "image")
        story("bob", "video")
        purchaseResult(true)
        show()
        rows(ViewIds.recyclerview_story_users, ViewIds.txt_username, 1)
        list(ViewIds.recyclerview_story_users)!!.getChildAt(0).performClick()
        val intent = shadowOf(host.requireActivity()).nextStartedActivity
        // The viewer is started with bob's server key in the userId long extra; a missing extra
        // would read as 0.
        assertEquals(listOf(StoryViewActivity::class.java.name, server.pk("bob")), listOf(intent.component!!.className, intent.getLongExtra("userId", 0)))

        // Frames come as the clock moves, not all at once when the looper idles.
        ShadowChoreographer.setPaused(true)
        // The controller is kept so the test can pause, stop, start and resume the activity later.
        val controller = Robolectric.buildActivity(StoryViewActivity::class.java, intent).setup()
        val container = controller.get().findViewById<ViewGroup>(ViewIds.container)
        // The container's first child wraps the page view, and its second is the row of
        // StoryProgressBar segments, one for each story.
        val page = { (container.getChildAt(0) as? FrameLayout)?.getChildAt(0) }
        val segments = { (container.getChildAt(1) as ViewGroup).let { row -> (0 until row.childCount).map { (row.getChildAt(it) as StoryProgressBar).progress } } }

        waitFor { page() is PhotoView }
        // Times are read from Robolectric's SystemClock, which moves only as the test lets time
        // pass, so differences measure the app's own timers.
        val shownAt = SystemClock.uptimeMillis()
        waitFor { (page() as PhotoView).drawable != null }
        // The image shows for 8 s, then the video plays.
        waitFor { page() is PlayerView }
        val videoAt = SystemClock.uptimeMillis()
        // seconds() rounds, so any gap from 7 500 ms to just under 8 500 ms counts as 8.
        assertEquals(8, seconds(videoAt - shownAt))
        // The image's segment is full, and the video's has not started.
        assertEquals(listOf(100, 0), segments())
        assertTrue((page() as PlayerView).player!!.playWhenReady)

        // Paused with the screen (the app left and back), then on for the rest of its 5 s (its duration, while the player has none).
        val player = (page() as PlayerView).player!!
        // Pause and then stop, the order the activity goes through when the app is left.
        controller.pause().stop()
        assertFalse(player.playWhenReady)
        val held = segments()[1]
        // Three seconds of clock pass while the activity is stopped, and the video's segment must
        // not move.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(held, segments()[1])
        // Start and then resume, the order the activity goes through when the app comes back.
        controller.start().resume()
        // The same player plays on.
        assertTrue(player.playWhenReady)
        waitFor { segments()[1] == 100 }
        // Taking off the 3 000 ms spent stopped leaves the video's own playing time, which rounds
        // to 5 s.
        assertEquals(5, seconds(SystemClock.uptimeMillis() - videoAt - 3000))
    }

    /**
     * Rounds half up: 4 500 ms gives 5 and 4 499 ms gives 4.
     */
    private fun seconds(ms: Long) = Math.round(ms / 1000.0).toInt()
}
