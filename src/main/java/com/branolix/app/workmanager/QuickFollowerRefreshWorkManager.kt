/*
 * Fetches the latest follower changes for the current user, with the number of changes taken from
 * the "userDiffCount" input. A missing or non-positive count ends the work at once with success.
 * Otherwise the worker awaits the repository call and, if the app is in the background, enqueues a
 * one-time notification-check worker. It then clears the "RunningTaskForFollowers" flag and maps
 * the call's result to success or failure.
 */
package com.branolix.app.workmanager

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class QuickFollowerRefreshWorkManager(
    appContext: Context,
    val workParams: WorkerParameters
) : CoroutineWorker(appContext, workParams) {

    private val repository: IRepository = InstalibSDK.repository

    /**
     * The Boolean from the lifecycle's getCurrentState is used as the foreground flag, and true
     * suppresses notification scheduling.
     */
    private fun isAppInForeground(): Boolean {
        return App.getAppLifecycle().getCurrentState()
    }

    private fun scheduleNotificationCheck() {
        val notificationRequest: OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<CheckUserNotificationsWorkManager>()
                .addTag("TAG_CHECK_NOTIF_DATA")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .build()
        WorkManager.getInstance(applicationContext).enqueue(notificationRequest)
    }

    override suspend fun doWork(): Result = coroutineScope {
        Log.d("WorkManagerLog", "QuickFollowerRefreshWorkManager")

        val userDiffCount = workParams.inputData.getInt("userDiffCount", 0)

        // For example, a count of 0 returns success with no fetch, no scheduling and no flag
        // removal.
        if (userDiffCount <= 0) return@coroutineScope Result.success()

        val jobs = async {
            repository.getLastFollowerChanges(
                BaseActivity.UserSession.getCurrentUser()?.userId,
                userDiffCount
            )
        }

        val didUpdate = jobs.await()

        //arkaplandaysa takipçi değişimlerini bildirim olarak göndermek için görev planlayacağız
        if (!isAppInForeground()) {
            // The notification check is scheduled whether or not the update succeeded.
            scheduleNotificationCheck()
        }

        AppPreferences.appStorage.remove("RunningTaskForFollowers")

        // Any value other than true, such as false, is logged to Crashlytics and reported as
        // failure.
        when (didUpdate) {
            true -> Result.success()
            else -> {
                FirebaseCrashlytics.getInstance()
                    .log("QuickFollowerRefreshWorkManager, failed")
                Result.failure()
            }
        }
    }

}
