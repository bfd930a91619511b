/*
 * Runs a WorkManager job that refreshes the current user's media as a foreground service. doWork
 * makes sure the "Job progress" channel exists, then builds an ongoing notification and passes it
 * to setForeground. It then runs the repository batch load inside an async block that catches its
 * own exceptions. Whatever the outcome, it then removes the "RunningTaskForMedia" preference key
 * before returning success or failure.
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

class RefreshMediaWorkManager(val appContext: Context, workParams: WorkerParameters) :
    CoroutineWorker(appContext, workParams) {
    private val notificationManager: NotificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * setForeground and notify both use this id, so they address the same notification. It differs
     * from the stories worker's 1702, so both notifications can be shown at once.
     */
    private val notificationId: Int = 1700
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
        val progressNotificationContent = appContext.getString(R.string.analytics_progress_notification_post)
        // If on Android Oreo and above, make a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification whose channel is not registered is not shown,
            // so the channel must exist before the builder below is used.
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
        // The worker becomes a data-sync foreground service before the load starts. notify then
        // posts the same notification under the same id.
        setForeground(foregroundInfo)
        notificationManager.notify(notificationId, notification)
        // Every Exception is caught inside the block, so await yields true or false instead of
        // rethrowing. A missing user passes a null id to the repository unchanged.
        val task = async {
            try {

                val userModel = UserSession.getCurrentUser()
                repository.getUserMediaDataBatch(userModel?.userId)

                return@async true
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                return@async false
            }
        }
        val result = task.await()
        // Removed on both success and failure, before the Result is picked.
        AppPreferences.appStorage.remove("RunningTaskForMedia")
        if (result)
            Result.success()
        else {
            // A breadcrumb separate from any exception already recorded in the catch block.
            FirebaseCrashlytics.getInstance().log("RefreshMediaWorkManager, failed")
            Result.failure()
        }

    }
}
