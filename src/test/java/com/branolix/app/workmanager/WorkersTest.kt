/*
 * Runs the app's workers directly against the server in env and checks what each stores, which
 * notifications it posts and when it skips a run. Each test starts with a fresh test WorkManager,
 * alice as the current user, the app in the background and a local time of 12:00. A worker is
 * built and run to its result with run. Follow-up notification checks the workers enqueue are then
 * awaited through their tag, and the notification titles are read and cleared with told. The last
 * test drives MainActivity instead, releasing the tagged chain's constraints by hand until every
 * step has finished.
 */
package com.branolix.app.workmanager

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.MainActivity
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The workers (J11, J12, J52-J58) over the stand-in server, signed in as alice (bob follows her), the app in the background. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WorkersTest {
    /**
     * These are getters, so each access reads the current TestApp instance and its env rather than
     * a value held from construction.
     */
    private val app get() = TestApp.app
    private val env get() = app.env
    private val repository get() = env.repository
    private val storage get() = AppPreferences.appStorage
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * This is captured when the instance is built, before setUp shifts the zone, so tearDown puts
     * back the zone the test run started with.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // The test WorkManager has to exist before any worker runs, because workers enqueue
        // follow-up checks through WorkManager.getInstance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        BaseActivity.currentUser = env.user
        app.onAppBackgrounded()
        // Noon keeps the notification checks inside the hours in which they tell anything; the
        // 23:00 case in the notification test depends on this.
        localHour(12)
    }

    @After
    fun tearDown() {
        BaseActivity.currentUser = null
        TimeZone.setDefault(zone)
    }

    /** Moves the default time zone so that it is [hour] o'clock now. */
    private fun localHour(hour: Int) {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]
        // The offset is wrapped into -12..+11 so that UTC hour plus offset equals hour. For
        // example, at UTC 20 with hour 12, floorMod(4, 24) - 12 = -8 gives GMT-08:00. At UTC 2
        // with hour 23, floorMod(33, 24) - 12 = -3 gives GMT-03:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+03d:00".format(Math.floorMod(hour - utc + 12, 24) - 12)))
    }

    /**
     * The worker is built outside WorkManager's queue, and get() blocks until startWork's future
     * gives its Result.
     */
    private inline fun <reified W : ListenableWorker> run(input: Data = Data.EMPTY): Result =
        TestListenableWorkerBuilder.from(app, W::class.java).setInputData(input).build().startWork().get()

    /** Waits for the notification checks the workers enqueued. */
    private fun awaitChecks() {
        // This is re-queried on every poll so that the latest states are seen.
        val checks = { WorkManager.getInstance(app).getWorkInfosByTag("TAG_CHECK_NOTIF_DATA").get() }
        val deadline = System.currentTimeMillis() + 30_000
        while (checks().any { !it.state.isFinished } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // If no check was enqueued the set is empty and this fails, so each call also asserts that
        // at least one check was enqueued.
        assertEquals(setOf(WorkInfo.State.SUCCEEDED), checks().map { it.state }.toSet())
    }

    /** The titles of the notifications NotificationHelper posted since the last call. */
    private fun told() = notifications.allNotifications.filter { it.channelId == "insight_for_instagram" }
        .map { it.extras.getString(Notification.EXTRA_TITLE) }.also { app.getSystemService(NotificationManager::class.java)!!.cancelAll() }

    /**
     * A missing notification gives the string "null" through Any?.toString(), so the assertion
     * fails instead of throwing.
     */
    private fun foreground(id: Int) = notifications.getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * Users without a name are dropped and the rest sorted, so comparisons do not depend on query
     * order; a null list throws.
     */
    private fun names(users: List<EngagedUserWithMetadataModel>?) = users!!.mapNotNull { it.userMetadataModel.userName }.sorted()

    /**
     * The story pk is mapped to the server's story id, and names are kept in the repository's
     * order, nulls included.
     */
    private fun viewers(storyPk: Long) = env.await(repository.getStoryViewers(env.server.storyId(storyPk)))!!.map { it.userMetadataModel?.userName }

    @Test
    fun followerRefreshStoresFollowersThenTheNextRunYieldsTheLostFollowerAndItsNotification() {
        // The first run stores the follower snapshot and shows the follower progress text on
        // notification id 1701.
        assertEquals(Result.success(), run<RefreshUserFriendshipWorkManager>())
        assertEquals(listOf("bob"), names(env.await(repository.getFollowers())))
        assertEquals(app.getString(R.string.analytics_progress_notification_follower), foreground(1701))
        awaitChecks()
        // A first snapshot has nothing to compare against, so the check posts nothing.
        assertEquals(listOf<String>(), told())

        // Within the refresh interval after a success the run is skipped; later it finds bob gone.
        env.server.unfollow("bob", "alice")
        run<RefreshUserFriendshipWorkManager>()
        assertEquals(listOf<String>(), names(env.await(repository.getLostUsers())))
        // Setting the last success 181 minutes back lets the next run go ahead, and it then sees
        // that bob unfollowed.
        storage.storeString("${env.user.userId}_LastSuccessFollowerTask", (System.currentTimeMillis() - 181 * 60_000L).toString())
        assertEquals(Result.success(), run<RefreshUserFriendshipWorkManager>())
        assertEquals(listOf("bob"), names(env.await(repository.getLostUsers())))
        awaitChecks()
        assertEquals(listOf(app.getString(R.string.notification_stopped_following_you_title)), told())
        // The lost follower is posted as a notification, while the repository's notification list
        // is still expected to be empty; Room needs the query off the main thread.
        assertEquals(listOf<Any>(), env.background { repository.getNotifications() })
    }

    @Test
    fun mediaStoryAndFeedWorkersStoreLikesStoryViewersAndFeeds() {
        val server = env.server
        // The setup gives bob one like, two stories of alice's that bob viewed, and a post of
        // bob's that alice liked and is tagged in.
        server.like("bob", 3000000001)
        val story = server.postStory("alice", "image").also { server.addStoryViewer(it, "bob") }
        val archived = server.postStory("alice", "image", 172800).also { server.addStoryViewer(it, "bob") }
        server.addPost("""{"pk": 3000000002, "owner": "bob", "likes": ["alice"], "tags": ["alice"]}""")

        assertEquals(Result.success(), run<RefreshMediaWorkManager>())
        val likers = env.await(repository.getMostLikeUsers())!!
        // A single like from bob gives likedPostsCount 1.
        assertEquals(listOf("bob" to 1L), likers.map { it.userMetadataModel.userName to it.engagedUserModel.likedPostsCount })
        assertEquals(app.getString(R.string.analytics_progress_notification_post), foreground(1700))

        assertEquals(Result.success(), run<RefreshStoriesWorkManager>())
        assertEquals(listOf("bob"), viewers(story))
        assertEquals(app.getString(R.string.analytics_progress_notification_story), foreground(1702))
        // A positive value shows that the stories worker stored its load time.
        assertEquals(true, storage.getLong("RunningTaskForStory_${env.user.userId}_lastLoadTime", null)!! > 0)
        // The archived-story worker gets its story id through input data under the key storyIds.
        run<RefreshArchivedStoryViewersWorkManager>(workDataOf("storyIds" to server.storyId(archived)))
        assertEquals(listOf("bob"), viewers(archived))

        // The feeds never loaded before load now.
        run<RefreshLikedFeedsWorkManager>()
        run<RefreshTaggedFeedsWorkManager>()
        assertEquals(listOf("bob"), names(env.await(repository.getYouMostLikedUsers())))
        assertEquals(listOf("bob"), names(env.await(repository.getTagYouUsers())))
    }

    @Test
    fun lastMediaRefreshSkipsARunWithinTheHourOfItsLastSuccess() {
        val server = env.server
        // This lambda re-reads the likers each time it is called, so every assertion sees the
        // current database.
        val likers = { names(env.await(repository.getMostLikeUsers())) }
        server.like("bob", 3000000001)
        assertEquals(Result.success(), run<RefreshLastMediaWorkManager>())
        assertEquals(listOf("bob"), likers())

        // Within the hour nothing is fetched again; after it carol's new like is stored.
        server.addAccount("""{"username": "carol"}""")
        server.follow("carol", "alice")
        server.like("carol", 3000000001)
        assertEquals(Result.success(), run<RefreshLastMediaWorkManager>())
        assertEquals(listOf("bob"), likers())
        // Moving the last success back 61 minutes puts it outside the hour, so carol's like is
        // fetched.
        storage.storeString("${env.user.userId}_LastSuccessLastMediaTask", (System.currentTimeMillis() - 61 * 60_000L).toString())
        assertEquals(Result.success(), run<RefreshLastMediaWorkManager>())
        assertEquals(listOf("bob", "carol"), likers())
    }

    @Test
    fun notificationCheckTellsOneThingPerRunByPriorityInsideItsHours() {
        val server = env.server
        // This stores the follower snapshot before carol exists, so carol later counts as gained
        // and dave as a story viewer.
        run<GetUserFollowersAndFollowingsWorkManager>()
        server.addAccount("""{"username": "carol"}""")
        server.addAccount("""{"username": "dave"}""")
        server.follow("carol", "alice")
        server.addStoryViewer(server.postStory("alice", "image"), "dave")

        // At 23:00 the check the quick refresh leaves tells nothing.
        localHour(23)
        // userDiffCount 1 is passed as input; the gained list then holds carol.
        assertEquals(Result.success(), run<QuickFollowerRefreshWorkManager>(workDataOf("userDiffCount" to 1)))
        assertEquals(listOf("carol"), names(env.await(repository.getGainedUsers())))
        awaitChecks()
        run<RefreshStoriesWorkManager>()
        // Even with a new follower and a new viewer stored, the check enqueued at 23:00 posts
        // nothing.
        assertEquals(listOf<String>(), told())

        localHour(12)
        val hour = 3_600_000L
        // An app last opened 25 hours ago qualifies for the come-on reminder.
        storage.storeObject("AppLastOpenTime", Date(System.currentTimeMillis() - 25 * hour))
        // Each call runs one check and returns only the titles posted by that run.
        val check = { run<CheckUserNotificationsWorkManager>(); told() }
        // The profile viewer comes first, ahead of the new follower and the reminder.
        assertEquals(listOf(app.getString(R.string.notification_title_new_profile_viewer)), check())
        // Within 2 hours of it the new follower waits; the reminder of a day away does not.
        assertEquals(listOf(app.getString(R.string.notification_title_come_on)), check())
        // Moving the last viewer notification 3 hours back lets the new follower through on the
        // next run.
        storage.storeObject("LastStalkerNotificationTime", Date(System.currentTimeMillis() - 3 * hour))
        assertEquals(listOf(app.getString(R.string.notification_started_following_you_title)), check())
        // Every item has now been told, so a further run posts nothing.
        assertEquals(listOf<String>(), check())
    }

    @Test
    fun mainActivityRunsTheRefreshChainAndEnqueuesThePeriodicWorkOnce() {
        // The premium flag is set before the activity starts.
        storage.storeBoolean("IS_USER_PREMIUM", true)
        // The liked feeds were loaded just now, so the first chain leaves them and the tagged feeds out.
        storage.storeObject("RefreshLikedFeedsWorkManager_LastCompletedTime", Date())
        val workManager = WorkManager.getInstance(app)
        // single() also asserts that each unique periodic work name has exactly one entry.
        val periodic = { listOf("TAG_SYNC_FRIENDSHIP_DATA", "TAG_SYNC_MEDIA_DATA", "TAG_CHECK_NOTIF_DATA").map { workManager.getWorkInfosForUniqueWork(it).get().single().id } }
        // Finished work stays in the tag query, so the count accumulates across chains.
        val chain = { workManager.getWorkInfosByTag("AllWorkers").get() }
        val runChain = {
            val deadline = System.currentTimeMillis() + 60_000
            while (chain().any { !it.state.isFinished } && System.currentTimeMillis() < deadline) {
                // Constraints of enqueued steps are released by hand, and the main looper is idled
                // so callbacks posted there run.
                chain().filter { it.state == WorkInfo.State.ENQUEUED }.forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id) }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            chain().map { it.state }.toSet()
        }
        // setup() drives the activity to resumed, which is what enqueues the periodic work and the
        // first chain.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(setOf(WorkInfo.State.SUCCEEDED), runChain())
        // The first chain ran four workers.
        assertEquals(4, chain().size)
        // Each step clears its RunningTaskFor key once it has finished.
        assertEquals(listOf(null, null, null, null), listOf("Followers", "Media", "Story", "Stats").map { storage.getString("RunningTaskFor$it", null) })
        assertEquals(app.getString(R.string.analytics_progress_complete_title), notifications.getNotification(1710).extras.getString(Notification.EXTRA_TITLE))
        val stats = env.await(repository.getUserStats())!!.single()
        // The stats row is keyed by today's date as a yyyyMMdd number; bob is alice's one
        // follower.
        assertEquals(listOf(SimpleDateFormat("yyyyMMdd").format(Date()).toLong(), 1L), listOf(stats.dateId, stats.followers))
        // Starting the activity records the open time within the last minute.
        assertEquals(true, storage.getObject("AppLastOpenTime", Date::class.java, null)!!.time > System.currentTimeMillis() - 60_000)
        assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS), shadowOf(main.get()).lastRequestedPermission.requestedPermissions.toList())

        // A day later Home's pull-to-refresh runs the chain with the feeds.
        val dayAgo = System.currentTimeMillis() - 24 * 3_600_000L
        // Pushing both timestamps a day back makes the follower task due and brings the feeds back
        // into the chain.
        storage.storeString("${env.user.userId}_LastSuccessFollowerTask", dayAgo.toString())
        storage.storeObject("RefreshLikedFeedsWorkManager_LastCompletedTime", Date(dayAgo))
        main.get().scheduleRunningTasks()
        assertEquals(setOf(WorkInfo.State.SUCCEEDED), runChain())
        // Ten in total means the second chain added six workers to the earlier four.
        assertEquals(10, chain().size)
        assertEquals(listOf(null, null), listOf("LikedFeeds", "TaggedFeeds").map { storage.getString("RunningTaskFor$it", null) })

        // A second start enqueues neither the periodic work nor the chain again.
        val ids = periodic()
        main.pause().stop().destroy()
        // A second activity's full lifecycle enqueues nothing: the periodic ids stay the same and
        // the chain count stays at ten.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        assertEquals(ids, periodic())
        assertEquals(10, chain().size)
    }
}
