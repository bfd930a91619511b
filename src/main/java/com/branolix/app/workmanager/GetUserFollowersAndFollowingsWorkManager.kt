/*
 * Runs one batch fetch of the current user's followers and followings through the repository, then
 * clears a preference entry and reports success.
 */
package com.branolix.app.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.branolix.app.AppPreferences
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetUserFollowersAndFollowingsWorkManager(appContext: Context, workParams: WorkerParameters) : CoroutineWorker(appContext, workParams) {

    private val repository: IRepository = InstalibSDK.repository

    override suspend fun doWork(): Result = coroutineScope {
        async {
            // The user id is null when there is no current user and is passed on unchanged.
            repository.getUserFollowersAndFollowingsOnlyBatch(BaseActivity.UserSession.getCurrentUser()?.userId)
        }.await()
        // Reached only after the fetch returns; if the fetch throws, the entry stays stored.
        AppPreferences.appStorage.remove("RunningTaskForUserFollowersAndFollowings")
        Result.success()
    }
}
