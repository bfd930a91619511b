/*
 * Refreshes the current user's latest media batch through the repository as a WorkManager job, at
 * most about once an hour per user. doWork reads a per-user success timestamp and returns success
 * at once if the last success was 60 minutes ago or less. Otherwise it runs as a foreground
 * data-sync job with a low-importance notification and awaits the repository fetch. It then clears
 * the "RunningTaskForLastMediaKey" flag and stores a new timestamp only on success. Fetch
 * exceptions are reported to Crashlytics and turned into Result.failure().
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
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RefreshLastMediaWorkManager(
    val appContext:Context,
    workParams: WorkerParameters):
    CoroutineWorker(appContext,workParams) {

    private val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager
    /**
     * The same id is passed to setForeground and notify, so both calls show one notification.
     */
    private val notificationId =1700
    private val repository: IRepository = InstalibSDK.repository

    private fun createChannel() {
        // Notification channels exist only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The channel is created only when missing, so repeated runs reuse it; its id must match
        // the one given to the builder below.
        if (notificationManager.getNotificationChannel("Job progress") == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "Job progress",
                    "ForegroundWorker",
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }

    override suspend fun doWork(): Result {
        return coroutineScope {
            // The key is prefixed with the user id, so each user has a separate throttle. With no
            // stored value the default 0 makes the elapsed time huge, so the refresh runs.
            val lastSuccessTime = AppPreferences.appStorage.getLong(
                "${BaseActivity.UserSession.getCurrentUser()?.userId}_LastSuccessLastMediaTask", 0)
            // Skip the refresh if the last successful run was within the past hour
            if(lastSuccessTime!=null)
            {

                val nowDate = Date()
                val diff = nowDate.time - lastSuccessTime
                // Integer division truncates: 3,000,000 ms gives 50 minutes and is skipped,
                // 3,660,000 ms gives 61 and refreshes, and 60 min 59 s still counts as 60 and is
                // skipped.
                val diffMinutes = diff / (60 * 1000)
                if (diffMinutes <= 60) {
                    return@coroutineScope Result.success()
                }
            }

            val progress = appContext.getString(R.string.analytics_progress_notification_post)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel()
            }

            val resultNotification = NotificationCompat.Builder(
                applicationContext,
                "Job progress"
            ).apply {
                setContentTitle("InPlus analyzer")
                setTicker("InPlus analyzer")
                setContentText(progress)
                setSmallIcon(R.mipmap.ic_launcher)
                setOngoing(true)
            }.build()
            // The worker is promoted to foreground before the long fetch starts, with the
            // data-sync service type.
            setForeground(ForegroundInfo(notificationId, resultNotification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC))
            notificationManager.notify(notificationId,resultNotification)

            val task = async {
                // Exceptions are caught inside the async block and turned into false, so they
                // don't cancel the surrounding coroutineScope.
                try {
                    repository.getUserLastMediasDataBatch(BaseActivity.UserSession.getCurrentUser()?.userId)
                    return@async true
                }
                catch(e:Exception){
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return@async false
                }
            }
            val result = task.await()
            // The running flag is cleared after both success and failure, but not on the
            // early-return path above.
            AppPreferences.appStorage.remove("RunningTaskForLastMediaKey")
            // The timestamp is written only on success, so a failed run is retried without the
            // one-hour wait.
            if (result) AppPreferences.appStorage.storeString("${BaseActivity.UserSession.getCurrentUser()?.userId}_LastSuccessLastMediaTask", Date().time.toString())
            return@coroutineScope if (result) Result.success()
            else {
                FirebaseCrashlytics.getInstance().log("RunningTaskForLastMediaKey, failed")
                Result.failure()
            }
        }
    }

}
