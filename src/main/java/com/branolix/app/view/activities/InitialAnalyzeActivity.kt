/*
 * Shows a first-run analysis screen while WorkManager loads the current user's data in the
 * background, then replaces the task with MainActivity. On the first launch for a user, tracked by
 * the "<userId>_IsInitStarted" preference, onCreate enqueues a chain of five network-bound workers
 * and stores their ids in preferences. analyzeLog works as a message queue: the WorkInfo observer
 * appends a line for each running followers, media-list or story worker, and
 * scheduleProgressUpdate pops one line per second into the fading text. The navigated flag lets
 * only the first of two paths navigate: at least two succeeded workers, or a seven-second timeout.
 */
package com.branolix.app.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.drasatro.multipulseanimation.MultiPulseLayout
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.branolix.app.utils.FadingTextView
import com.branolix.app.workmanager.GetUserFollowersAndFollowingsWorkManager
import com.branolix.app.workmanager.GetUserMediaListOnlyWorkManager
import com.branolix.app.workmanager.RefreshAllMediaDataWorkManager
import com.branolix.app.workmanager.RefreshStoriesWorkManager
import com.branolix.app.workmanager.RefreshUserStatsWorkManager
import de.hdodenhof.circleimageview.CircleImageView
import androidx.transition.TransitionManager
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class InitialAnalyzeActivity : BaseActivity() {

    /**
     * Returns the list itself, not a copy, so anything added through it is picked up by the
     * progress timer.
     */
    fun getAnalyzeLog(): ArrayList<String> {
        return analyzeLog
    }

    /**
     * In this class navigated is read and written only on the UI thread (runOnUiThread blocks and
     * the LiveData observer), so check-then-set cannot interleave between the two navigation
     * paths.
     */
    fun isNavigated(): Boolean {
        return navigated
    }

    fun setNavigated(navigated: Boolean) {
        this.navigated = navigated
    }

    /**
     * FIFO of status lines: added at the end on the UI thread, removed from the front by the timer
     * thread.
     */
    private val analyzeLog = arrayListOf<String>()
    private var navigated = false
    /**
     * One Timer thread runs the progress ticks one after another; each tick schedules the next on
     * it.
     */
    private val progressTimer = Timer()

    /**
     * Every tick shows at most one queued line, so three queued messages take about three seconds
     * to appear; the chain keeps going while the queue is empty and stops when a tick finds the
     * activity destroyed.
     */
    private fun scheduleProgressUpdate() {
        progressTimer.schedule(object : TimerTask() {
            override fun run() {
                if (analyzeLog.size > 0) {
                    // The message is taken off the queue on the timer thread, and only the display
                    // is posted to the UI thread.
                    val newDetail = analyzeLog.first()
                    analyzeLog.removeFirst()
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            findViewById<FadingTextView>(ViewIds.fadingTextView).showText(
                                newDetail
                            );
                        }
                    })
                }
                if (!isDestroyed) scheduleProgressUpdate()
            }
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_analyze)

        // Starts the pulse animation that plays during the analysis.
        findViewById<MultiPulseLayout>(ViewIds.pulseView).start()

        val imageViewProfile = findViewById<CircleImageView>(ViewIds.imageViewProfile)
        // With no current user, a null picture URL is passed and the preference keys below contain
        // "null", e.g. "null_IsInitStarted" instead of "42_IsInitStarted".
        DensityUtils.loadImage(imageViewProfile, UserSession.getCurrentUser()?.profilePictureUrl)
        val followersTaskStarted = AppPreferences.appStorage.getBoolean(
            UserSession.getCurrentUser()?.userId.toString() + "_IsInitStarted",
            false
        )
        // Removes eligible finished work records, so succeeded workers from earlier launches are
        // less likely to count toward the two-success check in the observer.
        WorkManager.getInstance(this@InitialAnalyzeActivity).pruneWork()
        // Every worker here waits until a network connection is available.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        var txtUserWelcome = findViewById<TextView>(ViewIds.txt_user_welcome)
        // Commas are removed from the greeting before the full name is appended, so "Hello,"
        // becomes "Hello " followed by the name.
        txtUserWelcome.setText(getString(R.string.dashboard_txt_hello).replace(",", "").trim() + " " + UserSession.getCurrentUser()?.fullName)

        // Started before any message exists; the first lines are queued further down in this same
        // onCreate.
        scheduleProgressUpdate()

        // Only the first launch per user enqueues work; the flag is set right after enqueueing, so
        // a relaunch takes the else branch.
        if (!followersTaskStarted) {
            // Every request carries "AllWorkers", which the observer watches; the RunningTaskFor
            // tags are what the observer matches to choose a message.
            val followersRefreshBuilder =
                OneTimeWorkRequestBuilder<GetUserFollowersAndFollowingsWorkManager>()
                    .setConstraints(constraints).addTag("AllWorkers")
                    .addTag("MainDataWorkers")
                    .addTag("RunningTaskForUserFollowersAndFollowings")
            val loadFollowersRequest: OneTimeWorkRequest = followersRefreshBuilder.build()
            val mediaListRequest: OneTimeWorkRequest =
                OneTimeWorkRequestBuilder<GetUserMediaListOnlyWorkManager>()
                    .setConstraints(constraints).addTag("AllWorkers")
                    .addTag("MainDataWorkers")
                    .addTag("RunningTaskForMediaListOnly")
                    .build()

            // The stats worker has no RunningTaskFor tag, so the observer never queues a message
            // for it; the same holds for the media refresh worker, whose tag is not among those
            // matched.
            val statsBuilder = OneTimeWorkRequestBuilder<RefreshUserStatsWorkManager>().setConstraints(constraints).addTag("AllWorkers")
                .addTag("OtherWorkers")
            val statsRequest: OneTimeWorkRequest = statsBuilder.build()
            // Each request's UUID is saved under its own preference key; RunningTaskForStats is
            // written again below with the same id.
            AppPreferences.appStorage.storeObject(
                "RunningTaskForMediaListOnly",
                mediaListRequest.id
            );
            AppPreferences.appStorage
                .storeObject(
                    "RunningTaskForUserFollowersAndFollowings",
                    loadFollowersRequest.id
                );

            AppPreferences.appStorage.storeObject("RunningTaskForStats", statsRequest.id)


            val mediaRefreshBuilder =
                OneTimeWorkRequestBuilder<RefreshAllMediaDataWorkManager>().setConstraints(constraints)
                    .addTag("AllWorkers")
                    .addTag("MainDataWorkers")
                    .addTag("RunningTaskForLastMediaKey")
            val mediaRefreshRequest: OneTimeWorkRequest =
                mediaRefreshBuilder.build()
            val storiesRefreshBuilder =
                OneTimeWorkRequestBuilder<RefreshStoriesWorkManager>()
                    .setConstraints(constraints).addTag("AllWorkers")
                    .addTag("MainDataWorkers")
                    .addTag("RunningTaskForStory")
            val storiesRefreshRequest: OneTimeWorkRequest =
                storiesRefreshBuilder.build()

            AppPreferences.appStorage.storeObject(
                "RunningTaskForStory",
                storiesRefreshRequest.id
            );

            AppPreferences.appStorage.storeObject(
                "RunningTaskForMedia",
                mediaRefreshRequest.id
            );

            AppPreferences.appStorage.storeObject(
                "RunningTaskForStats",
                statsRequest.id
            );

            analyzeLog.add(getString(R.string.analyzer_start));
            // Runs the five workers one after another, each starting only after the previous one
            // succeeds; under WorkManager's chain rules a failure also fails every worker after
            // it.
            WorkManager.getInstance(this@InitialAnalyzeActivity)
                .beginWith(loadFollowersRequest)
                .then(mediaListRequest)
                .then(mediaRefreshRequest)
                .then(storiesRefreshRequest)
                .then(statsRequest)
                .enqueue()

            AppPreferences.appStorage.storeBoolean("ShouldNotifyDataProcessed", true);
            AppPreferences.appStorage.storeBoolean(
                UserSession.getCurrentUser()?.userId.toString() + "_IsInitStarted",
                true
            )

        } else {
            // On a relaunch nothing is enqueued, but the observer still reacts to whatever
            // AllWorkers work is in WorkManager's records.
            analyzeLog.add(getString(R.string.analyzer_start));
        }

        // Fallback: after seven seconds the app moves on to MainActivity even if the workers have
        // not finished; this Timer runs on its own thread and only posts to the UI thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Returns when the observer already navigated; otherwise it records the
                        // same timestamps and flag as the success path.
                        if (isNavigated()) {
                            return;
                        }

                        // Times are stored as epoch milliseconds in string form.
                        AppPreferences.appStorage
                            .storeString("AppFirstInitTime", Date().time.toString());
                        AppPreferences.appStorage.storeBoolean(
                            UserSession.getCurrentUser()?.userId.toString() + "_IsInitStarted",
                            true
                        )
                        AppPreferences.appStorage.storeString(
                            UserSession.getCurrentUser()?.userId.toString() + "_LastSuccessFollowerTask",
                            Date().time.toString()
                        );
                        if (!isNavigated()) {
                            setNavigated(true)
                            val intent =
                                Intent(this@InitialAnalyzeActivity, MainActivity::class.java)
                            // NEW_TASK with CLEAR_TASK empties the task, so this activity is
                            // removed and Back cannot return to it.
                            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                })
            }
        }, 7000)

        // After one second the status text is revealed and observation of the workers begins.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Animates the fading text's change from hidden to visible inside
                        // text_container.
                        TransitionManager.beginDelayedTransition(findViewById<LinearLayout>(ViewIds.text_container));
                        var txt = findViewById<FadingTextView>(ViewIds.fadingTextView);
                        txt.setVisibility(View.VISIBLE);

                        // The observer is tied to this activity's lifecycle and runs on the main
                        // thread with the full list of AllWorkers WorkInfos each time any of them
                        // changes.
                        WorkManager.getInstance(this@InitialAnalyzeActivity)
                            .getWorkInfosByTagLiveData("AllWorkers")
                            .observe(this@InitialAnalyzeActivity, object : Observer<List<WorkInfo?>> {
                                override fun onChanged(workInfoList: List<WorkInfo?>) {
                                    if (isNavigated()) {
                                        return;
                                    }
                                    val succeededList: MutableList<WorkInfo?> = ArrayList()
                                    for (workInfo in workInfoList) {
                                        if (workInfo!!.state === WorkInfo.State.SUCCEEDED) {
                                            succeededList.add(workInfo)
                                        }
                                    }

                                    val runningList: MutableList<WorkInfo?> = ArrayList()
                                    for (workInfo in workInfoList) {
                                        // ENQUEUED counts too, but only RUNNING entries below
                                        // produce a message.
                                        if (workInfo!!.state === WorkInfo.State.RUNNING || workInfo!!.state === WorkInfo.State.ENQUEUED) {
                                            runningList.add(workInfo)
                                        }
                                    }

                                    var state: WorkInfo.State? = null
                                    // A message is queued on every callback in which a matched
                                    // worker is still RUNNING, so a worker that stays running
                                    // across three updates queues its line three times.
                                    for (info in runningList) {
                                        state = info?.state

                                        if (state == WorkInfo.State.RUNNING) {
                                            if (info!!.tags.contains("RunningTaskForUserFollowersAndFollowings")) {
                                                analyzeLog.add(getString(R.string.analyzer_followers))
                                                UserSession.getRepository().addStatus( getString(R.string.analyzer_followers))
                                            } else if (info!!.tags.contains("RunningTaskForMediaListOnly")) {
                                                analyzeLog.add(getString(R.string.analyzer_posts))
                                                UserSession.getRepository().addStatus( getString(R.string.analyzer_posts))
                                            } else if (info!!.tags.contains("RunningTaskForStory")) {
                                                analyzeLog.add(getString(R.string.analyzer_stories))
                                                UserSession.getRepository().addStatus( getString(R.string.analyzer_stories))
                                            }
                                        }
                                    }

                                    // In a fresh chain the followers and media-list workers are
                                    // the first two to succeed, so their successes trigger
                                    // navigation while the other three keep running in the
                                    // background.
                                    if (succeededList.size >= 2) {
                                        AppPreferences.appStorage.storeString(
                                            "AppFirstInitTime",
                                            Date().time.toString()
                                        );
                                        AppPreferences.appStorage.storeBoolean(
                                            UserSession.getCurrentUser()?.userId.toString() + "_IsInitStarted",
                                            true
                                        )
                                        AppPreferences.appStorage.storeString(
                                            UserSession.getCurrentUser()?.userId.toString() + "_LastSuccessFollowerTask",
                                            Date().time.toString()
                                        );
                                        // Checked once more so only one of the two paths starts
                                        // MainActivity.
                                        if (!isNavigated()) {
                                            setNavigated(true)
                                            val intent = Intent(
                                                this@InitialAnalyzeActivity,
                                                MainActivity::class.java
                                            )
                                            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                        }
                                    }
                                }
                            })
                    }
                })
            }
        }, 1000)
    }
}
