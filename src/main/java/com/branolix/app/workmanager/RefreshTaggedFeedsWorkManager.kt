/*
 * Refreshes tagged feeds for the current user in the background at most once per interval, gated
 * by a stored last-completion Date. doWork reads that Date and returns success early when too
 * little time has passed. Otherwise it awaits the repository batch fetch, then stores a fresh
 * timestamp. Both paths clear the RunningTaskForTaggedFeeds flag before returning success.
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

class RefreshTaggedFeedsWorkManager(appContext: Context, workParams: WorkerParameters) : CoroutineWorker(appContext, workParams){
  private val repository: IRepository = InstalibSDK.repository

  override suspend fun doWork(): Result = coroutineScope {
    // refresh analytic data validation
    val lastSuccessDate = AppPreferences.appStorage.getObject("RefreshTaggedFeedsWorkManager_LastCompletedTime", Date::class.java, null)

    // skipped when the last run finished within 1380 minutes
    if (lastSuccessDate != null && (Date().time - lastSuccessDate.time) / (1000 * 60) <= InstalibSDK.taggedFeedRefreshIntervalAsMinute) {
      AppPreferences.appStorage.remove("RunningTaskForTaggedFeeds")
      return@coroutineScope Result.success()
    }

    // tagged feed refreshing
    async {
      // currentUser may be null, so a null user id can be passed. The batch result is ignored, so
      // once the call returns the worker reports success either way.
      repository.getTaggedFeedsBatch(BaseActivity.currentUser?.userId)
    }.await()

    // save success datetime
    AppPreferences.appStorage.storeObject("RefreshTaggedFeedsWorkManager_LastCompletedTime", Date())
    AppPreferences.appStorage.remove("RunningTaskForTaggedFeeds")
    return@coroutineScope Result.success()
  }
}
