/*
 * Runs a one-shot refresh of the current user's media as a foreground worker. It ensures a
 * low-importance notification channel exists and posts an ongoing notification. It then
 * batch-fetches media data through the shared repository, clears a running-task flag, and records
 * in app storage whether every stored media now has an update date.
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
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RefreshAllMediaDataWorkManager (val appContext: Context, workParams: WorkerParameters) : CoroutineWorker(appContext,workParams) {

    /**
     * The same id is passed to both setForeground and notify, so both calls target one
     * notification.
     */
    private val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notificationId = 1700

    private val repository: IRepository = InstalibSDK.repository

    private fun createNotificationChannel() {
        // create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Job progress"
            // Creates the channel only once, and its id must match the one given to the builder in
            // doWork.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    channelId,
                    "ForegroundWorker",
                    NotificationManager.IMPORTANCE_LOW
                )
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    override suspend fun doWork(): Result = coroutineScope  {

        val progress =  appContext.getString(R.string.analytics_progress_notification_post)

        // create the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        val channelId = "Job progress"
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle("InPlus analyzer")
            .setTicker("InPlus analyzer")
            .setContentText(progress)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()

        // show the notification
        setForeground(ForegroundInfo(notificationId, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC))
        notificationManager.notify(notificationId, notification)

        //Start data flow
        val jobs = async {
            repository.getUserMediaDataWithThinkBatch(userId = BaseActivity.UserSession.getCurrentUser()?.userId)
        }
        // Suspends until the batch fetch finishes, so the flag removal and database check below
        // see its results; an exception from the fetch propagates out of coroutineScope and skips
        // them.
        jobs.await()
        AppPreferences.appStorage.remove("RunningTaskForUserFollowersAndFollowings")

        // A lastUpdateDate of 0 is treated as a media that has not been refreshed yet.
        val unrefreshedMedias = repository.getDbUserMedias().filter { it.lastUpdateDate == 0L }
        if (unrefreshedMedias.isEmpty()) {
            // The key embeds the user id, so id 42 gives "42_AllMediaIsWorked"; this code only
            // ever sets the flag to true and never resets it.
            AppPreferences.appStorage.storeBoolean("${BaseActivity.UserSession.getCurrentUser()?.userId}_AllMediaIsWorked",true)

        }
        Result.success()
    }
}
