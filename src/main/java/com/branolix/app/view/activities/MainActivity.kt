/*
 * The activity is the app's main screen. It wires four navigation graphs to the bottom tabs, saves
 * the device's push token to Firestore and shows a banner to users who are not premium. At start
 * it first checks a stored update flag: type 1 forces a store visit, type 2 offers one once per
 * version, and any other value runs the normal start. The normal start checks Play in-app updates,
 * asks for notification permission, schedules three periodic sync workers and, on a user's first
 * open, calls scheduleRunningTasks. scheduleRunningTasks chains one-time WorkManager requests and
 * keeps their ids in AppPreferences under "RunningTaskFor..." keys; observers clear each key once
 * its work reaches a finished state, so a present key means that work is still treated as running.
 */
package com.branolix.app.view.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.OrderStatusCode
import com.branolix.app.App
import com.branolix.app.R
import com.branolix.app.api.models.CompleteJobRequestModel
import com.branolix.app.data2.PurchaseResultHolder
import com.branolix.app.AppPreferences
import com.branolix.app.utils.setupWithNavController
import com.branolix.app.view.fragments.StoriesFragment
import com.branolix.app.workmanager.CheckUserNotificationsWorkManager
import com.branolix.app.workmanager.RefreshLastMediaWorkManager
import com.branolix.app.workmanager.RefreshLikedFeedsWorkManager
import com.branolix.app.workmanager.RefreshMediaWorkManager
import com.branolix.app.workmanager.RefreshStoriesWorkManager
import com.branolix.app.workmanager.RefreshTaggedFeedsWorkManager
import com.branolix.app.workmanager.RefreshUserFriendshipWorkManager
import com.branolix.app.workmanager.RefreshUserStatsWorkManager
import com.pritador.instalib.InstalibSDK
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Date
import java.util.UUID

/**
 * Implements the rating-dialog listener so that the dialog built in buildRatingDialog reports its
 * button presses to the on...ButtonClicked methods at the end of this class.
 */
class MainActivity : BaseActivity(), com.hosseiniseyro.apprating.listener.RatingDialogListener {
    /**
     * Stays null unless onCreate takes the normal start branch, so onResume and the request-210
     * cleanup in onActivityResult do nothing after either stored-update dialog was shown.
     */
    private var appUpdateManager: AppUpdateManager? = null

    // Minimum client version staleness (days) before an update flow is offered
    private val immediateUpdateStalenessDays = 2
    /**
     * With 0, any known staleness of zero days or more qualifies for the flexible flow. That flow
     * is reached only when the immediate flow was not started.
     */
    private var flexibleUpdateStalenessDays = 0

    /**
     * Registered just before an update flow starts and unregistered in onActivityResult for
     * request 210, so it only sees downloads that finish while a flow is active.
     */
    private val installStateUpdatedListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar()
        }
    }
    private var bottomNavigationView: BottomNavigationView? = null
    /**
     * Emits the NavController of the selected tab; onSupportNavigateUp and handleNavChange read
     * its current value, which may still be null before a tab is attached.
     */
    private var navControllerLiveData: LiveData<NavController>? = null


    /**
     * Each value serves both as the tag of a periodic request and as its unique-work name in
     * scheduleSyncWorkers.
     */
    companion object {
        val syncFriendshipTag = "TAG_SYNC_FRIENDSHIP_DATA"
        val syncMediaTag = "TAG_SYNC_MEDIA_DATA"
        val checkNotifTag = "TAG_CHECK_NOTIF_DATA"
    }

    /**
     * A new dialog is built on every call, and onCreate calls this twice: once to monitor launches
     * and once to show the dialog if the library's conditions are met. Colour arguments are passed
     * as resource ids, and the five note texts cover the star ratings from lowest to highest.
     */
    private fun buildRatingDialog(): com.hosseiniseyro.apprating.AppRatingDialog? {
        return com.hosseiniseyro.apprating.AppRatingDialog.Builder()
                .setPositiveButtonText(getString(R.string.rating_submit))
                .setNegativeButtonText(getString(R.string.rating_cancel))
                .setNeutralButtonText(getString(R.string.rating_later))
                .setNoteDescriptions(listOf(
                        getString(R.string.rating_very_bad),
                        getString(R.string.rating_not_good),
                        getString(R.string.rating_quite_ok),
                        getString(R.string.rating_very_good),
                        getString(R.string.rating_excellent)
                ))
                .setCommentInputEnabled(true)
                .setTitle(getString(R.string.rating_title))
                .setDescription(getString(R.string.rating_description))
                .setStarColor(R.color.colorPrimary)
                .setNoteDescriptionTextColor(R.color.black)
                .setTitleTextColor(R.color.black)
                .setDescriptionTextColor(R.color.black)
                .setCommentTextColor(R.color.black)
                .setCommentBackgroundColor(R.color.grey_line)
                .setDialogBackgroundColor(R.color.white)
                .setHint(getString(R.string.rating_comment_hint))
                .setHintTextColor(R.color.colorPrimary)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setThreshold(4)
                .setAfterInstallDay(1)
                .setNumberOfLaunches(3)
                .setRemindInterval(2)
                .create(this)
    }

    /**
     * Each of the three observers enqueues its unique periodic work only when WorkManager reports
     * no work with that tag. Because of that check, REPLACE never cancels a live schedule. The
     * observers stay attached for the activity's lifetime, so if the tagged work ever disappears
     * while the activity is started, it is enqueued again. Each request's initial delay equals its
     * period, so the first run comes one full period after scheduling.
     */
    private fun scheduleSyncWorkers() {
        val constraints = androidx.work.Constraints.Builder().apply {
            setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
        }.build()

        // Runs every 180 minutes (3 hours) only when a network is connected. With linear backoff a
        // failed run retries after 10 s times the attempt count: 10 s, then 20 s, then 30 s.
        val friendShipData = PeriodicWorkRequestBuilder<RefreshUserFriendshipWorkManager>(180, java.util.concurrent.TimeUnit.MINUTES)
                .addTag(syncFriendshipTag)
                .setConstraints(constraints)
                .setInitialDelay(180, java.util.concurrent.TimeUnit.MINUTES)
                .setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 10000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .setInputData(Data.Builder().apply {
                    // The one-time friendship and media requests built in scheduleRunningTasks
                    // carry no input data, so this flag is what marks a periodic run.
                    put("isPeriodic", true)
                }.build())
                .build()

        // Every 720 minutes (12 hours), connected network only, with the same linear 10 s backoff.
        val mediaData = PeriodicWorkRequestBuilder<RefreshLastMediaWorkManager>(720, java.util.concurrent.TimeUnit.MINUTES)
                .addTag(syncMediaTag)
                .setConstraints(constraints)
                .setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 10000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .setInitialDelay(720, java.util.concurrent.TimeUnit.MINUTES)
                .setInputData(Data.Builder().apply {
                    put("isPeriodic", true)
                }.build())
                .build()

        // Unlike the two sync requests, this one has no constraints and no input data, so it runs
        // every 30 minutes even without a network.
        val checkNotificationWork = PeriodicWorkRequestBuilder<CheckUserNotificationsWorkManager>(30, java.util.concurrent.TimeUnit.MINUTES)
                .addTag(checkNotifTag)
                .setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 10000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .setInitialDelay(30, java.util.concurrent.TimeUnit.MINUTES)
                .build()

        androidx.work.WorkManager.getInstance(this).getWorkInfosByTagLiveData(syncFriendshipTag).observe(this, Observer {
            // An empty list means nothing with this tag is known to WorkManager; a null list is
            // ignored.
            if (it != null && it.size == 0) {
                androidx.work.WorkManager.getInstance(this).enqueueUniquePeriodicWork(syncFriendshipTag, ExistingPeriodicWorkPolicy.REPLACE, friendShipData)
            }
        })

        androidx.work.WorkManager.getInstance(this).getWorkInfosByTagLiveData(syncMediaTag).observe(this, Observer {
            if (it != null && it.size == 0) {
                androidx.work.WorkManager.getInstance(this).enqueueUniquePeriodicWork(syncMediaTag, ExistingPeriodicWorkPolicy.REPLACE, mediaData)
            }
        })

        androidx.work.WorkManager.getInstance(this).getWorkInfosByTagLiveData(checkNotifTag).observe(this, Observer {
            if (it != null && it.size == 0) {
                androidx.work.WorkManager.getInstance(this).enqueueUniquePeriodicWork(checkNotifTag, ExistingPeriodicWorkPolicy.REPLACE, checkNotificationWork)
            }
        })
    }

    /**
     * Each graph id becomes one bottom tab. The setupWithNavController extension attaches the tab
     * hosts to nav_host_container and returns the LiveData of the selected tab's controller.
     * onCreate calls this only on a fresh start, and onRestoreInstanceState calls it after a
     * restore, so it runs once for each creation of the activity.
     */
    private fun setupNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_nav)

        val navGraphIds = listOf(
            R.navigation.nav_main,
            R.navigation.nav_engagement,
            R.navigation.nav_media,
            R.navigation.nav_story
        )

        navControllerLiveData = bottomNavigationView?.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_container,
            intent = intent
        )
    }

    /**
     * Lets fragments reach the bottom bar; it returns null until setupNavigation has run.
     */
    fun getBottomNavigationView(): BottomNavigationView? = bottomNavigationView

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // After a restore, navigation is wired later in onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            setupNavigation()
        }

        val deviceID = com.pritador.instalib.utils.UniqueDeviceIdFactory.getUniqueDeviceId(this)
        val model = CompleteJobRequestModel()
        model.userId = currentUser?.userId
        model.requestId = 2L
        model.deviceId = deviceID

        // Fetching the token is asynchronous. A failed task is logged and no token is saved on
        // this launch.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            val token = task.result

            val deviceId = com.pritador.instalib.utils.UniqueDeviceIdFactory.getUniqueDeviceId(this@MainActivity)
            val firestorePushToken = hashMapOf(
                    "push_token" to token,
                    "deviceId" to deviceId,
                    "log_time" to System.currentTimeMillis()
            )

            // One document per user id, replaced on every successful fetch. A null user id becomes
            // the text "null" through toString.
            firestoreDB.collection("app_push_token").document(currentUser?.userId.toString()).set(firestorePushToken)
                    .addOnCompleteListener { }
        })


        // monitor is called before the check, so the current launch is counted before the
        // conditions are tested.
        buildRatingDialog()?.monitor()
        buildRatingDialog()?.showRateDialogIfMeetsConditions()

        // Premium users get no banner. Otherwise the second loadBanner argument and the second
        // unit id depend on whether the Facebook ads flag is set.
        if (!AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)) {
            if (AppPreferences.appStorage.getBoolean("FACEBOOK_ADS_ACTIVATED", false)) {
                ads_bannerview.loadBanner(1, 2, getString(R.string.admob_banner), getString(R.string.facebookan_banner))
            } else {
                ads_bannerview.loadBanner(1, 1, getString(R.string.admob_banner), null)
            }
        }

        // The stored type selects the branch below: 1 gives a forced update dialog, 2 an optional
        // one, and any other value the normal start.
        val lastUpdateType = AppPreferences.appStorage.getInt("UPDATE_AVAILABLE_TYPE", 0)
        val newUpdateVersion = AppPreferences.appStorage.getInt("UPDATE_AVAILABLE_VERSION", 0)

        if (lastUpdateType != null && lastUpdateType == 1) {
            // The forced dialog has only an UPDATE button. The stored type is removed before the
            // store opens and the activity then finishes, so the next launch starts normally
            // unless the flag is set again.
            showMessageDialog(getString(R.string.force_update_message), "UPDATE", {
                AppPreferences.appStorage.remove("UPDATE_AVAILABLE_TYPE")
                val appPackageName: String = this.getPackageName()
                try {
                    // Tries the store app's market scheme first; if that launch throws, it falls
                    // back to the web listing for the same package.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
                } catch (e: Exception) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
                }

                it.dismiss()
                finish()
            }, null, null)
        } else if (lastUpdateType != null && lastUpdateType == 2 && AppPreferences.appStorage.getInt("UPDATE_WARNED", 0) != newUpdateVersion) {
            // Recording the version makes the optional prompt appear once per version. For
            // example, with version 57 stored and 56 already warned, the dialog shows and the
            // warned value becomes 57, so the next launch skips this branch.
            AppPreferences.appStorage.storeInt("UPDATE_WARNED", newUpdateVersion ?: 0)
            AppPreferences.appStorage.remove("UPDATE_AVAILABLE_TYPE")
            showMessageDialog(getString(R.string.update_message), "UPDATE", {
                val appPackageName: String = this.getPackageName()
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
                } catch (e: Exception) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
                }

                it.dismiss()
                finish()
            }, "NOT NOW", {
            // This branch skips the normal start, so declining still starts the data workers here.
            AppPreferences.appStorage.remove("UPDATE_AVAILABLE_TYPE")
            it.dismiss()
            scheduleRunningTasks()
        })
        } else {
            // When no login date is stored, the default is now, which gives an elapsed time of 0
            // days.
            val lastLoginDate = AppPreferences.appStorage.getLong("LoginDate", System.currentTimeMillis())

            // Integer division yields whole days: 5.2 days becomes 5, which is over 4 and triggers
            // a review request, while 4.9 days becomes 4 and does not.
            if ((System.currentTimeMillis() - (lastLoginDate
                            ?: System.currentTimeMillis())) / (24 * 60 * 60 * 1000) > 4) {
                requestReview()
            }

            appUpdateManager = AppUpdateManagerFactory.create(this)
            val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

            appUpdateInfoTask?.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                    // When no staleness is known, a fixed fallback text is logged in its place.
                    val stalenessDays = appUpdateInfo.clientVersionStalenessDays() ?: "boş"
                    Log.d("appUpdateInfo", stalenessDays.toString())
                    // compareTo returns -1, 0 or 1 here, so the test means staleness >= 2 days.
                    // Staleness 3 gives 1 and takes the immediate flow if it is allowed; staleness
                    // 1 gives -1 and falls through to the flexible check.
                    if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) && (appUpdateInfo.clientVersionStalenessDays() != null && (appUpdateInfo.clientVersionStalenessDays()?.compareTo(immediateUpdateStalenessDays) == 0 || appUpdateInfo.clientVersionStalenessDays()?.compareTo(immediateUpdateStalenessDays) == 1))) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            appUpdateManager?.registerListener(installStateUpdatedListener)
                            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@MainActivity, 210)
                            // Returning here keeps a flexible flow from starting on top of the
                            // immediate one.
                            return
                        }
                    }

                    // Same test with 0 days, so any update with known staleness qualifies once the
                    // immediate flow was not started. Request code 210 matches the cleanup in
                    // onActivityResult.
                    if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) && (appUpdateInfo.clientVersionStalenessDays() != null && (appUpdateInfo.clientVersionStalenessDays()?.compareTo(flexibleUpdateStalenessDays) == 0 || appUpdateInfo.clientVersionStalenessDays()?.compareTo(flexibleUpdateStalenessDays) == 1))) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            appUpdateManager?.registerListener(installStateUpdatedListener)
                            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this@MainActivity, 210)
                        }
                    }
                }
            })

            // Each "onNavChange" event runs through ifNotHandled and resets the current tab
            // through handleNavChange with an empty callback.
            eventbus.live.core.dispatch.EventDispatcher.observe("onNavChange", this, Observer<eventbus.live.core.Event> {
                it.ifNotHandled {

                    handleNavChange {

                    }
                }
            })

            // The open time is stored as a Date object, as CheckUserNotificationsWorkManager reads it.
            AppPreferences.appStorage.storeObject("AppLastOpenTime", Date())

            // From Android 13 the workers' notifications show only once the user allows them.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // The permission result is not awaited; the workers are scheduled on the next line
                // either way.
                requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 33)
            }
            scheduleSyncWorkers()

            // The key includes the user id, so each user gets one first-open run. The flag is
            // stored only after scheduling, so later launches skip this.
            if (!AppPreferences.appStorage.getBoolean("${currentUser?.userId}_IsAppFirstOpen", false)) {
                scheduleRunningTasks()
                AppPreferences.appStorage.storeBoolean("${currentUser?.userId}_IsAppFirstOpen", true)
            }
        }
    }

    /**
     * Called from the install listener and from onResume. The snackbar stays until the user acts.
     */
    fun showUpdateSnackbar() {
        if (!this.isFinishing() or !this.isDestroyed()) {
            val snackBar = Snackbar.make(
                    findViewById<View>(R.id.activity_main_layout),
                    "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
            // completeUpdate installs the downloaded flexible update, which restarts the app.
            snackBar.setAction("RESTART") { appUpdateManager?.completeUpdate() }
            snackBar.show()
        }
    }

    /**
     * Decides which refresh work is due, enqueues it and attaches observers that clear the stored
     * ids when the work finishes. A job is due when the minutes since its last run exceed the
     * matching InstalibSDK interval. Stale keys are removed first, so old ids do not block a
     * rebuild. If followers are due and no follower or media id remains, the chain is follower,
     * media, story, then liked and tagged feeds in parallel when those are due, then stats.
     * Otherwise, if only stories are due, a single story work is enqueued.
     */
    fun scheduleRunningTasks() {
        // Read before any reset. The stats id is never cleared for staleness, only by its
        // observer.
        var runningTaskForStats = AppPreferences.appStorage.getObject("RunningTaskForStats", UUID::class.java, null)
        // A default of 0 means no success was ever recorded, so the elapsed time is huge and the
        // follower work is due.
        val followerLastSuccessTime: Long = AppPreferences.appStorage.getLong("${currentUser?.userId}_LastSuccessFollowerTask", 0L)
                ?: 0
        // Minutes are truncated. With an interval of 60, a last success 90 minutes ago gives 90 >
        // 60 and the work is due; 60.9 minutes gives 60, which is not.
        val followerTaskShouldReplace: Boolean = (Date().time - followerLastSuccessTime) / (60 * 1000) > InstalibSDK.followerRefreshIntervalAsMinute

        Log.d("canWorkerRun", ((Date().time - followerLastSuccessTime) / (60 * 1000)).toString())

        val storyLastLoadTime: Long = AppPreferences.appStorage.getLong("RunningTaskForStory_${currentUser?.userId}_lastLoadTime", 0L)
                ?: 0
        val storyTaskShouldReplace: Boolean = (Date().time - storyLastLoadTime) / (60 * 1000) > InstalibSDK.storyRefreshIntervalAsMinute

        // The liked-feed completion time is stored as a Date object, unlike the Long times above;
        // a missing value counts as 0 and is therefore due.
        val likedFeedLastLoadTime: Long = AppPreferences.appStorage.getObject("RefreshLikedFeedsWorkManager_LastCompletedTime", Date::class.java, null)?.time
                ?: 0
        val likedFeedTaskShouldReplace: Boolean = (Date().time - likedFeedLastLoadTime) / (60 * 1000) > InstalibSDK.likedFeedRefreshIntervalAsMinute

        // Stale follower data drops both the follower and the media ids, since both belong to the
        // same chain.
        if (followerTaskShouldReplace) {
            AppPreferences.appStorage.remove("RunningTaskForFollowers")
            AppPreferences.appStorage.remove("RunningTaskForMedia")
        }

        // Read after the possible removal, so a stale id counts as absent.
        var runningTaskForFollowers = AppPreferences.appStorage.getObject("RunningTaskForFollowers", UUID::class.java, null)
        var runningTaskForMedia = AppPreferences.appStorage.getObject("RunningTaskForMedia", UUID::class.java, null)

        if (storyTaskShouldReplace) {
            AppPreferences.appStorage.remove("RunningTaskForStory")
        }

        // Liked and tagged feeds share the liked-feed timing and are cleared together.
        if (likedFeedTaskShouldReplace) {
            AppPreferences.appStorage.remove("RunningTaskForLikedFeeds")
            AppPreferences.appStorage.remove("RunningTaskForTaggedFeeds")
        }

        var runningTaskForStory = AppPreferences.appStorage.getObject("RunningTaskForStory", UUID::class.java, null)
        var runningTaskForLikedFeeds = AppPreferences.appStorage.getObject("RunningTaskForLikedFeeds", UUID::class.java, null)
        var runningTaskForTaggedFeeds = AppPreferences.appStorage.getObject("RunningTaskForTaggedFeeds", UUID::class.java, null)

        val constraints = androidx.work.Constraints.Builder().apply {
            setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
        }.build()

        // A leftover follower or media id means that work is still treated as running, which
        // blocks building a new chain even when the data is stale.
        if (runningTaskForFollowers == null && runningTaskForMedia == null && followerTaskShouldReplace) {
            val followerWorker = OneTimeWorkRequestBuilder<RefreshUserFriendshipWorkManager>().apply {
                setConstraints(constraints)
                addTag("AllWorkers")
                addTag("MainDataWorkers")
                addTag("RunningTaskForUserFollowersAndFollowings")
            }.build()

            val isAllMediaWorked: Boolean = AppPreferences.appStorage.getBoolean("${currentUser?.userId}_AllMediaIsWorked", false)

            // The full media worker runs until the per-user AllMediaIsWorked flag is set; after
            // that only the last-media worker runs.
            val mediaWorkerBuilder = if (!isAllMediaWorked) OneTimeWorkRequestBuilder<RefreshMediaWorkManager>() else OneTimeWorkRequestBuilder<RefreshLastMediaWorkManager>()
            val mediaWorker = mediaWorkerBuilder.apply {
                setConstraints(constraints)
                addTag("AllWorkers")
                addTag("MainDataWorkers")
                addTag("RunningTaskForLastMediaKey")
            }.build()

            val storyWorker = OneTimeWorkRequestBuilder<RefreshStoriesWorkManager>().apply {
                setConstraints(constraints)
                addTag("AllWorkers")
                addTag("MainDataWorkers")
                addTag("RunningTaskForStory")
            }.build()

            // WorkManager starts each step only after the previous one succeeds. If a step fails
            // or is cancelled, its dependents end in the same state, so stats also reaches a
            // finished state.
            var continueWorkFlow = androidx.work.WorkManager.getInstance(this).beginWith(followerWorker)
                    .then(mediaWorker).then(storyWorker)

            val heavyLikedFeedWorker: OneTimeWorkRequest? = if (likedFeedTaskShouldReplace) {
                OneTimeWorkRequestBuilder<RefreshLikedFeedsWorkManager>().apply {
                    setConstraints(constraints)
                    addTag("AllWorkers")
                    addTag("OtherWorkers")
                    addTag("RunningTaskForLikedFeeds")
                }.build()
            } else {
                null
            }

            val heavyTaggedFeedWorker: OneTimeWorkRequest? = if (likedFeedTaskShouldReplace) {
                OneTimeWorkRequestBuilder<RefreshTaggedFeedsWorkManager>().apply {
                    setConstraints(constraints)
                    addTag("AllWorkers")
                    addTag("OtherWorkers")
                    addTag("RunningTaskForTaggedFeeds")
                }.build()
            } else {
                null
            }

            if (likedFeedTaskShouldReplace) {
                // Both requests are non-null here because they are built under the same condition.
                // As one list, the two run in parallel as a single step before stats.
                continueWorkFlow = continueWorkFlow.then(listOf(heavyLikedFeedWorker!!, heavyTaggedFeedWorker!!))
                AppPreferences.appStorage.storeObject("RunningTaskForLikedFeeds", heavyLikedFeedWorker.id)
                AppPreferences.appStorage.storeObject("RunningTaskForTaggedFeeds", heavyTaggedFeedWorker.id)
                runningTaskForLikedFeeds = heavyLikedFeedWorker.id
                runningTaskForTaggedFeeds = heavyTaggedFeedWorker.id
            } else {
                // Left null so that no observers attach below to liked or tagged ids that are not
                // part of this run.
                runningTaskForTaggedFeeds = null
                runningTaskForLikedFeeds = null
            }

            // Stats runs last. It has no "RunningTaskFor" tag; its id is tracked only through the
            // RunningTaskForStats key.
            val statsWorker = OneTimeWorkRequestBuilder<RefreshUserStatsWorkManager>().apply {
                setConstraints(constraints)
                addTag("AllWorkers")
                addTag("OtherWorkers")
            }.build()

            // The ids are stored before enqueueing, so a later call sees the chain as running. The
            // chain is not unique work, so these keys are the only guard against a duplicate
            // chain.
            AppPreferences.appStorage.storeObject("RunningTaskForMedia", mediaWorker.id)
            AppPreferences.appStorage.storeObject("RunningTaskForFollowers", followerWorker.id)
            AppPreferences.appStorage.storeObject("RunningTaskForStory", storyWorker.id)
            AppPreferences.appStorage.storeObject("RunningTaskForStats", statsWorker.id)

            continueWorkFlow.then(statsWorker).enqueue()

            loadingState.value = true
            AppPreferences.appStorage.storeBoolean("ShouldNotifyDataProcessed", true)

            // Points the locals at the new ids so that the observers below follow this run.
            runningTaskForFollowers = followerWorker.id
            runningTaskForStory = storyWorker.id
            runningTaskForMedia = mediaWorker.id
            runningTaskForStats = statsWorker.id
        } else if (storyTaskShouldReplace) {
            // Runs when only stories are due, including when leftover ids blocked the chain.
            // REPLACE under the "OnlyStoryWorker" name cancels any earlier story-only run that has
            // not finished.
            val storyWorker = OneTimeWorkRequestBuilder<RefreshStoriesWorkManager>().apply {
                setConstraints(constraints)
                addTag("AllWorkers")
                addTag("MainDataWorkers")
            }.build()

            AppPreferences.appStorage.storeObject("RunningTaskForStory", storyWorker.id)
            androidx.work.WorkManager.getInstance(this@MainActivity).enqueueUniqueWork("OnlyStoryWorker", ExistingWorkPolicy.REPLACE, storyWorker)

            runningTaskForStory = storyWorker.id
        }

        if (runningTaskForFollowers != null) {
            loadingState.value = true

            // LiveData delivers the current WorkInfo at once, so work that has already finished
            // clears its key as soon as the observer attaches. An id WorkManager no longer knows
            // yields null, and its key stays.
            androidx.work.WorkManager.getInstance(this).getWorkInfoByIdLiveData(runningTaskForFollowers!!).observe(this, Observer<WorkInfo> {
                try {
                    if (it != null) {
                        if (it.state == androidx.work.WorkInfo.State.SUCCEEDED || it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                            Log.d("RunningTaskForFollowers", "OKOK")
                            AppPreferences.appStorage.remove("RunningTaskForFollowers")

                            // Only a successful follower run records the time, as an
                            // epoch-millisecond string under the key read at the start of this
                            // method.
                            if (it.state == androidx.work.WorkInfo.State.SUCCEEDED) {
                                AppPreferences.appStorage.storeString("${currentUser?.userId}_LastSuccessFollowerTask", Date().time.toString())
                            }
                        }
                    }

                    // Failed and cancelled runs leave a Crashlytics log line; any exception in the
                    // observer is ignored.
                    if (it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                        FirebaseCrashlytics.getInstance().log("RunningTaskForFollowers, " + it.state)
                    }
                } catch (ex: Exception) {
                }
            })
        }

        if (runningTaskForMedia != null) {
            loadingState.value = true

            androidx.work.WorkManager.getInstance(this).getWorkInfoByIdLiveData(runningTaskForMedia!!).observe(this, Observer<WorkInfo> {
                try {
                    if (it != null) {
                        if (it.state == androidx.work.WorkInfo.State.SUCCEEDED || it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                            AppPreferences.appStorage.remove("RunningTaskForMedia")
                            Log.d("RunningTaskForMedia", "OKOK")

                            // Unlike the follower observer, this one records the
                            // LastSuccessFollowerTask time on every finished state, including
                            // failure and cancellation.
                            AppPreferences.appStorage.storeString("${currentUser?.userId}_LastSuccessFollowerTask", Date().time.toString())
                        }
                    }

                    if (it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                        FirebaseCrashlytics.getInstance().log("RunningTaskForMedia, " + it.state)
                    }
                } catch (ex: Exception) {
                }
            })
        }

        if (runningTaskForStory != null) {
            // The story observer does not set the loading state; it only clears its key and logs
            // failures.
            androidx.work.WorkManager.getInstance(this).getWorkInfoByIdLiveData(runningTaskForStory!!).observe(this, Observer<WorkInfo> {
                try {
                    if (it != null) {
                        if (it.state == androidx.work.WorkInfo.State.SUCCEEDED || it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                            AppPreferences.appStorage.remove("RunningTaskForStory")
                            Log.d("RunningTaskForStory", "OKOK")
                        }
                    }

                    if (it?.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                        FirebaseCrashlytics.getInstance().log("RunningTaskForStory, " + it.state)
                    }
                } catch (ex: Exception) {
                }
            })
        }

        if (runningTaskForLikedFeeds != null) {
            loadingState.value = true

            // Clears only its own key; the tagged-feed key is cleared by its own observer.
            androidx.work.WorkManager.getInstance(this).getWorkInfoByIdLiveData(runningTaskForLikedFeeds!!).observe(this, Observer<WorkInfo> {
                try {
                    if (it != null) {
                        if (it.state == androidx.work.WorkInfo.State.SUCCEEDED || it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                            AppPreferences.appStorage.remove("RunningTaskForLikedFeeds")
                            Log.d("WorkerLiked", "OKOK")
                        }
                    }

                    if (it?.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                        FirebaseCrashlytics.getInstance().log("RunningTaskForLikedFeeds, " + it.state)
                    }
                } catch (ex: Exception) {
                }
            })
        }

        if (runningTaskForTaggedFeeds != null) {
            loadingState.value = true

            androidx.work.WorkManager.getInstance(this).getWorkInfoByIdLiveData(runningTaskForTaggedFeeds!!).observe(this, Observer<WorkInfo> {
                try {
                    if (it != null) {
                        if (it.state == androidx.work.WorkInfo.State.SUCCEEDED || it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                            AppPreferences.appStorage.remove("RunningTaskForTaggedFeeds")
                            Log.d("WorkerTagged", "OKOK")
                        }
                    }

                    if (it?.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                        FirebaseCrashlytics.getInstance().log("RunningTaskForTaggedFeeds, " + it.state)
                    }
                } catch (ex: Exception) {
                }
            })
        }

        if (runningTaskForStats != null) {
            loadingState.value = true

            androidx.work.WorkManager.getInstance(this).getWorkInfoByIdLiveData(runningTaskForStats!!).observe(this, Observer<WorkInfo> {
                try {
                    if (it != null) {
                        if (it.state == androidx.work.WorkInfo.State.SUCCEEDED || it.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                            AppPreferences.appStorage.remove("RunningTaskForStats")
                            Log.d("RunningTaskForStats", "OKOK")

                            // Stats is the last step of the chain and also ends when an earlier
                            // step fails, so its finishing clears the StoriesFragment loading
                            // flag.
                            StoriesFragment.loadingState.value = false
                        }
                    }

                    if (it?.state == androidx.work.WorkInfo.State.FAILED || it.state == androidx.work.WorkInfo.State.CANCELLED) {
                        FirebaseCrashlytics.getInstance().log("RunningTaskForStats, " + it.state)
                    }
                } catch (ex: Exception) {
                }
            })
        }
    }

    /**
     * Goes up within the selected tab's graph; returns false when no controller is attached yet.
     */
    override fun onSupportNavigateUp(): Boolean {
         val navController = navControllerLiveData?.value
         return navController?.navigateUp() ?: false
    }

    /** An "onNavChange" event brings the shown tab back to its start screen, then runs [onHandled]. */
    private fun handleNavChange(onHandled: () -> Unit) {
        // The false argument keeps the start destination and pops everything above it.
        navControllerLiveData?.value?.let { it.popBackStack(it.graph.startDestination, false) }
        onHandled()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 210 is the update flow; it ends with any result code. After this, a finished
        // download is noticed only by the check in onResume.
        if (requestCode == 210) {
            appUpdateManager?.let {
                it.unregisterListener(installStateUpdatedListener)
            }
        }

        Log.i("HuaweiInAppPurchase", "onActivityResult")
        // Request 4002 carries the Huawei in-app purchase result; without data nothing is
        // resolved.
        if (requestCode == 4002) {
            if (data == null) {
                Log.e("HuaweiInAppPurchase", "data is null")
                return
            }

            if (resultCode == Activity.RESULT_OK) {
                val payResult = App.purchaseHelper().resolvePurchaseResult(this, data)
                // Both a new purchase and an already-owned product post "on_item_purchased" with
                // the parsed purchase result, so listeners handle both the same way.
                if (payResult == OrderStatusCode.ORDER_STATE_SUCCESS || OrderStatusCode.ORDER_PRODUCT_OWNED == payResult) {
                    val payResultHolder = PurchaseResultHolder()
                    payResultHolder.purchaseResult = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data)
                    eventbus.live.core.dispatch.EventDispatcher.post("on_item_purchased", eventbus.live.core.Event(false, payResultHolder))
                } else if (OrderStatusCode.ORDER_STATE_CANCEL == payResult) {
                    Toast.makeText(this, R.string.purchase_dialog_cancel, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, R.string.purchase_dialog_fail, Toast.LENGTH_SHORT).show()
                }
            } else {
                // Any result code other than OK is shown to the user as a cancel.
                Toast.makeText(this, R.string.purchase_dialog_cancel, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs only when onCreate created the update manager.
        appUpdateManager?.let {
            val appUpdateInfoTask = it.appUpdateInfo
            appUpdateInfoTask?.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo?) {
                    // Covers a flexible download that finished while the activity was paused and
                    // the listener was not there to see it.
                    if (appUpdateInfo?.installStatus() == InstallStatus.DOWNLOADED) {
                        showUpdateSnackbar()
                    }

                    // An immediate update that was started and then interrupted reports this
                    // state; the immediate flow is started again so the update continues.
                    if (appUpdateInfo!!.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@MainActivity, 210)
                    }
                }
            })
        }
    }

    override fun onNegativeButtonClicked() {
    }

    override fun onNeutralButtonClicked() {
    }

    /**
     * Each rating overwrites the single feedback document for this user. A rating of 4 or more
     * opens the store listing once the write completes, even if the write failed.
     */
    override fun onPositiveButtonClickedWithoutComment(rate: Int) {
        val hashMap = hashMapOf(
                "rate" to rate,
                "userId" to currentUser?.userId,
                "userName" to currentUser?.userName
        )

        firestoreDB.collection("app_feedback").document(currentUser?.userId.toString()).set(hashMap)
                .addOnCompleteListener(OnCompleteListener<Void> {
                    if (rate >= 4) {
                        openPlayStoreListing()
                    }
                })
    }

    /**
     * This is the only path that stores a comment. set replaces the whole document, so a later
     * rating without a comment removes the earlier comment field.
     */
    override fun onPositiveButtonClickedWithComment(rate: Int, comment: String) {
        val hashMap = hashMapOf(
                "comment" to comment,
                "rate" to rate,
                "userId" to currentUser?.userId,
                "userName" to currentUser?.userName
        )

        firestoreDB.collection("app_feedback").document(currentUser?.userId.toString()).set(hashMap)
                .addOnCompleteListener(OnCompleteListener<Void> {
                    if (rate >= 4) {
                        openPlayStoreListing()
                    }
                })
    }

}
