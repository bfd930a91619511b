/*
 * Runs a WorkManager job that refreshes the current user's stories as a foreground service. It
 * uses the same channel and notification steps as the media worker, but with its own id and story
 * text. The repository batch runs in an async block that turns any exception into false. After it
 * finishes, the "RunningTaskForStory" key is always removed. Only on success is the time of the
 * load stored under a key built from the user id.
 */
package com.branolix.app.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.view.activities.BaseActivity.UserSession
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.util.Date

class RefreshStoriesWorkManager(val appContext: Context, workParams: WorkerParameters) :
    CoroutineWorker(appContext, workParams) {
    private val notificationManager: NotificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Distinct from the media worker's 1700, so each worker keeps its own ongoing notification
     * instead of replacing the other's.
     */
    private val notificationId: Int = 1702
    private val repository: IRepository = InstalibSDK.repository


    /**
     * Creates the notification channel.
     */
    private fun createNotificationChannel() {
        // Check if the channel exists
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel("Job progress") == null
        ) {
            // Create it if it doesn't
            val notificationChannel = NotificationChannel(
                "Job progress",
                "ForegroundWorker", NotificationManager.IMPORTANCE_LOW
            )

            // Register the channel
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    override suspend fun doWork(): Result = coroutineScope {
        val progressNotificationContent = appContext.getString(R.string.analytics_progress_notification_story)
        // If on Android Oreo and above, make a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "Job progress" channel is created only if it is missing, so repeated runs of
            // either worker reuse one channel.
            createNotificationChannel()
        }

        val notificationBuilder = NotificationCompat.Builder(applicationContext, "Job progress").apply {
            setContentTitle("InPlus analyzer")
            setTicker("InPlus analyzer")
            setContentText(progressNotificationContent)
            setSmallIcon(R.mipmap.ic_launcher)

            // Ongoing means that the user can't swipe it away
            setOngoing(true)
        }
        val notification = notificationBuilder.build()
        val foregroundInfo = ForegroundInfo(notificationId, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        // setForeground must come before the long load so the job runs as a data-sync foreground
        // service for its whole length.
        setForeground(foregroundInfo)
        notificationManager.notify(notificationId, notification)
        // await returns the boolean rather than throwing. A failed load is recorded to Crashlytics
        // and then becomes Result.failure below.
        val task = async {
            try {

                val userModel = UserSession.getCurrentUser()
                repository.getUserStoriesBatch(userModel?.userId)
                return@async true
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                return@async false
            }
        }
        val result = task.await()
        // Removed whether the load worked or not.
        AppPreferences.appStorage.remove("RunningTaskForStory")
        if (result) {
            // The user is read again after the load, so the key is built from whoever is signed in
            // now.
            val userModel = UserSession.getCurrentUser()
            // Kotlin string concatenation turns a null id into "null". For example, id 42 gives
            // "RunningTaskForStory_42_lastLoadTime", and the value is the current epoch time in
            // milliseconds, written as a decimal string.
            AppPreferences.appStorage.storeString(
                "RunningTaskForStory_" + userModel?.userId + "_lastLoadTime",
                Date().time.toString()
            )
            Result.success()
        }
        else {
            // Only this failure path skips storing the load time, so the last stored time stays as
            // it was.
            FirebaseCrashlytics.getInstance().log("RefreshStoriesWorkManager, failed")
            Result.failure()
        }

    }
}
