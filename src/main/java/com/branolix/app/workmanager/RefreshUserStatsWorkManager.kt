/*
 * Background job that saves a snapshot of the current dashboard statistics as a dated record, then
 * clears a running-task flag and may post a completion notification. doWork fetches the stats
 * synchronously and copies each count into a UserStatsModel. The record is keyed by a
 * year-month-day date id and the current user's id, and is inserted through the SDK repository.
 * Only after that insert returns does it touch AppPreferences, so the flag removal and the
 * notification always come after the record is saved.
 */
package com.branolix.app.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.utils.NotificationHelper
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.UserStatsModel
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RefreshUserStatsWorkManager(
    val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = coroutineScope {
        // The async block is awaited at once, so the fetch and insert run in order before any
        // preference work, and an exception inside leaves doWork before the flag is removed.
        async {
            val user = BaseActivity.UserSession.getCurrentUser()
            val id = user?.userId
            val dashboardStats = InstalibSDK.repository.getDashboardStatsSync()
            val userStats = UserStatsModel().apply {
                followers = dashboardStats.followerCount.toLong()
                followings = dashboardStats.followingCount.toLong()
                gainedFollowers = dashboardStats.newFollowerCount.toLong()
                lostFollowers = dashboardStats.lostFollowerCount.toLong()
                blockingMeFollowers = dashboardStats.blockFollowerCount.toLong()
                totalComments = dashboardStats.totalCommentCount.toLong()
                totalLikes = dashboardStats.totalLikeCount.toLong()
                totalPosts = dashboardStats.totalMediaCount.toLong()
                logDate = Date()
                // Without a signed-in user, the record is stored under userId 0.
                userId = id ?: 0
                val calendar = Calendar.getInstance()
                val day = calendar[Calendar.DAY_OF_MONTH]
                val month = calendar[Calendar.MONTH] + 1
                val year = calendar[Calendar.YEAR]
                // Month and day are zero-padded: 5 March 2024 gives "20240305".
                val dateId = "%d%02d%02d".format(year, month, day)
                // The padded string parses to a number that sorts in calendar order, e.g. 20240305
                // < 20240310 < 20240401.
                this.dateId = dateId.toLong()
            }
            InstalibSDK.repository.insertUserStats(userStats)
        }.await()
        // The flag is removed whether or not the notification below is shown.
        AppPreferences.appStorage.remove("RunningTaskForStats")
        // The notification is opt-in, and a missing preference counts as false.
        if (AppPreferences.appStorage
                .getBoolean("ShouldNotifyDataProcessed", false)
        ) {
            val title = appContext.getString(R.string.analytics_progress_complete_title)
            val info = appContext.getString(R.string.analytics_progress_complete_info).format(
                BaseActivity.UserSession.getCurrentUser()?.userName
            )
            NotificationHelper.showNotification(applicationContext,title,info,1710)
        }
        // Every run that gets this far reports success.
        return@coroutineScope Result.success();
    }
}
