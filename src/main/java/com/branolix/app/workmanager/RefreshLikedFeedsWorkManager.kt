/*
 * Refreshes the current user's liked feeds through the repository, throttled by
 * InstalibSDK.likedFeedRefreshIntervalAsMinute. The last completion time is one Date shared by all
 * users, not a per-user value. If that time is within the interval, doWork clears the
 * "RunningTaskForLikedFeeds" flag and returns success. Otherwise it awaits the fetch, stores the
 * current Date and clears the flag. An exception from the fetch leaves doWork before the timestamp
 * and flag are written.
 */
package com.branolix.app.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.branolix.app.AppPreferences
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RefreshLikedFeedsWorkManager(
        appContext: Context,
        workParams: WorkerParameters) :
        CoroutineWorker(appContext, workParams) {

    private val repository: IRepository = InstalibSDK.repository

    override suspend fun doWork(): Result {

        return coroutineScope {
            val lastCompletedTime = AppPreferences.appStorage.getObject("RefreshLikedFeedsWorkManager_LastCompletedTime",Date::class.java,null)
            // Skip when the last run was within 23 hours
            val diffMinutes = if(lastCompletedTime!=null)
            {
                val nowDate = Date()
                val diff = nowDate.time - lastCompletedTime.time
                diff / (60 * 1000)
            } else null
            // A null difference, meaning no completion has been recorded, always refreshes. The
            // comparison is inclusive: with an interval of 1380, exactly 1380 elapsed minutes
            // still skips.
            if (diffMinutes != null && diffMinutes <= InstalibSDK.likedFeedRefreshIntervalAsMinute) {
                AppPreferences.appStorage.remove("RunningTaskForLikedFeeds")
                return@coroutineScope Result.success()
            }
            val task = async {
                val userInfo = BaseActivity.UserSession.getCurrentUser()
                repository.getLikedFeedsBatch(userInfo?.userId)

            }

            task.await()
            // The completion time is stored only after the fetch returns normally.
            AppPreferences.appStorage.storeObject("RefreshLikedFeedsWorkManager_LastCompletedTime",Date())
            AppPreferences.appStorage.remove("RunningTaskForLikedFeeds")
            Result.success()
        }
    }

}
